/*
 * Checks two help screens with no server running: the about screen's title and version line, and
 * the FAQ list's eight rows, including the last row's question and answer.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zifu.payment.chuangshibao.zifu.R;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void aboutShowsVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("版本号 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void faqListsEightQuestionsWithAnswers() {
        CommonQuestionsActivity a = Robolectric.buildActivity(CommonQuestionsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.common_questions_list);
        assertEquals(8, list.getCount());
        // Row 7 is the eighth and last. It is built through the adapter with no convertView, so it
        // exists whether or not the list has laid that row out.
        View row = list.getAdapter().getView(7, null, list);
        assertEquals("如果我逾期了怎么办？", ((TextView) row.findViewById(R.id.question)).getText().toString());
        assertEquals("请尽快处理，我们会追究逾期人员，会有专门人员对其进行跟踪，影响其个人信用", ((TextView) row.findViewById(R.id.answer)).getText().toString());
    }
}
