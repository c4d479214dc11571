/*
 * Tests FeedBackActivity for customer "1", stored in the "data" preferences. Picking one of the
 * four problem types, typing text and submitting shows a dialog; its yes button closes the screen,
 * and the feedback then reaches the StandInServer. Other tests check three things. If the server
 * is lost, a network toast appears. Only one type may be selected, and one is required. The
 * character counter stops at 200.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zifu.payment.chuangshibao.zifu.Activity.LoginActivityTest.dialogMessage;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.SizeBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StandInServer server;
    private FeedBackActivity a;
    private GridView grid;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("customerId", "1").commit();
        synchronized (server) { // the server answers only after the screen is laid out, as on a phone
            a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        }
        grid = a.findViewById(R.id.my_gridview);
        // The grid fills from the server's reply, so every test starts only once all four type
        // items have arrived.
        StandIn.until(() -> grid.getCount() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A type and a text are confirmed, stored by the server, and the screen closes. */
    @Test
    public void feedbackWithTypeIsStored() {
        // Position 1 is the second grid item, and the stored record below is expected to carry
        // typeId 2 for it.
        grid.performItemClick(null, 1, 1);
        ((EditText) a.findViewById(R.id.feedback_content)).setText("还款页面打不开");
        StandIn.click(a.findViewById(R.id.submit_btn));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.findViewById(R.id.dialog_yes).performClick();
        assertTrue(a.isFinishing());
        // Confirming the dialog finishes the screen at once, but the feedback reaches the server
        // later, so the test waits on the feedbacks list before reading it.
        StandIn.until(() -> server.list("feedbacks").size() == 1);
        Map<String, Object> f = server.list("feedbacks").get(0);
        // The stored typeId is compared as a Long, so an Integer value here would fail the assert.
        assertEquals(2L, f.get("typeId"));
        assertEquals("还款页面打不开", f.get("content"));
        assertEquals("1", f.get("customerId"));
    }

    /** Feedback that can't be sent is not passed off as sent: a toast says the network failed. */
    @Test
    public void unsentFeedbackIsToasted() {
        grid.performItemClick(null, 1, 1);
        StandIn.click(a.findViewById(R.id.submit_btn));
        // The server is stopped after the submit click but before the dialog is confirmed, so the
        // send fails only at the moment the user confirms.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        StandIn.until(() -> "网络不可用!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneTypeAtATimeAndOneIsRequired() {
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // Item 0 and then item 2 were clicked, and only item 2 must stay selected, so choosing one
        // type clears the others.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, ((SizeBean) grid.getItemAtPosition(i)).getNameIsSelect());
        }
        // Clicking the selected item again deselects it and leaves no type chosen, which the
        // submit check below refuses with a prompt.
        grid.performItemClick(null, 2, 2);
        assertFalse(((SizeBean) grid.getItemAtPosition(2)).getNameIsSelect());
        StandIn.click(a.findViewById(R.id.submit_btn));
        assertEquals("请选择问题类型!", dialogMessage());
        assertFalse(a.isFinishing());
    }

    @Test
    public void counterFollowsTextUpTo200() {
        EditText content = a.findViewById(R.id.feedback_content);
        TextView counter = a.findViewById(R.id.text_length);
        content.setText(" ab c ");
        // Spaces count: " ab c " is 6 characters, shown as 6/200.
        assertEquals("6/200", counter.getText().toString());
        // 250 'x' characters still show as 200/200, so the count never goes above the 200 limit.
        content.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals("200/200", counter.getText().toString());
    }
}
