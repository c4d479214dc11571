/*
 * Tests the message screens against the StandInServer. MainActivity's message button asks the user
 * to log in while no customer id is stored, and otherwise opens MsgActivity, whose own-message and
 * news lists each load two rows. Rows cut long texts and open myMsgDetailsActivity for a result or
 * MsgDetailsActivity, and both detail screens show a title, a time and HTML. Opening one's own
 * message marks it read and returns 200; another customer's message is refused and stays unread.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    private StandInServer server;
    /**
     * open() sets these to the two lists of the screen it opened last, and row() reads from them.
     */
    private ListView mine, news;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        login("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes customerId into the "data" preferences that the screens read; an empty id acts as
     * logged out.
     */
    private static void login(String customerId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("customerId", customerId).commit();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Accepts null for a plain launch. It waits until both lists hold two rows, so callers can
     * then read any row.
     */
    private MsgActivity open(Intent intent) {
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
        mine = a.findViewById(R.id.msg_my_list);
        news = a.findViewById(R.id.msg_news_list);
        StandIn.until(() -> mine.getCount() == 2 && news.getCount() == 2);
        return a;
    }

    /**
     * Builds the row through the adapter with no convertView, so the row exists whether or not the
     * list has laid it out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Logged out, the main screen asks to log in; logged in, both lists load and each row opens its details. */
    @Test
    public void mainAsksToLogInThenOpensMessagesAndDetails() {
        login("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main.findViewById(R.id.main_msg));
        assertEquals("您还没登录请先登录!", LoginActivityTest.dialogMessage());
        // While logged out, only the login prompt dialog appears and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        login("1");
        StandIn.click(main.findViewById(R.id.main_msg));
        MsgActivity a = open(shadowOf(main).getNextStartedActivity());
        View msg = row(mine, 1);
        assertEquals("还款提醒", text(msg, R.id.msg_headline));
        // The expected time comes from the same DateUtil method applied to the stored value, so
        // the test doesn't hard-code a date format.
        assertEquals(DateUtil.strChangeNormalStrMsg("1709856000000"), text(msg, R.id.msg_time));
        msg.findViewById(R.id.msg_btn).performClick();
        // Own messages are opened with startActivityForResult and a String msgID; news items below
        // use a plain start and an int newsId.
        Intent details = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(myMsgDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("msgID"));
        row(news, 1).findViewById(R.id.msg_btn).performClick();
        details = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("newsId", 0));
    }

    @Test
    public void textsOver31CharactersAreCut() {
        open(null);
        View n = row(news, 0);
        // The news title is cut to 31 characters followed by "...", while the short content below
        // is shown whole.
        assertEquals("关于春节期间客服在线时间调整的通知，请各位用户提前安排好还款计".concat("..."), text(n, R.id.msg_headline));
        assertEquals("春节期间客服在线时间为 10:00-16:00，节后恢复正常。", text(n, R.id.msg_content));
        View m = row(mine, 0);
        assertEquals("您的回租订单已放款", text(m, R.id.msg_headline));
        assertEquals("您的回租订单已放款，请留意银行卡到账情况，并按时还款以免产生逾...", text(m, R.id.msg_content));
    }

    /** My message shows its title, time and HTML, turns read at the server and returns 200. */
    @Test
    public void myMessageDetailsTurnRead() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), myMsgDetailsActivity.class).putExtra("msgID", "2");
        final myMsgDetailsActivity a = Robolectric.buildActivity(myMsgDetailsActivity.class, intent).setup().get();
        // Both the 200 result and the title appear only after the server's reply, so the wait
        // checks both of them.
        StandIn.until(() -> shadowOf(a).getResultCode() == 200 && !text(a.getWindow().getDecorView(), R.id.msg_details_title).isEmpty());
        assertEquals("还款提醒", text(a.getWindow().getDecorView(), R.id.msg_details_title));
        assertEquals(DateUtil.strChangeNormalStrMsg("1709856000000"), text(a.getWindow().getDecorView(), R.id.msg_details_startTime));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wed_html)).getLastLoadDataWithBaseURL().data.contains("您的订单将于3天后到期。"));
        // isRead is read as a Number so the check holds whether the server stores it as an Integer
        // or a Long; 1 marks it read.
        assertEquals(1, ((Number) server.find("messages", "id", 2).get("isRead")).intValue());
    }

    @Test
    public void anotherCustomersMessageIsRefused() {
        login("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), myMsgDetailsActivity.class).putExtra("msgID", "2");
        myMsgDetailsActivity a = Robolectric.buildActivity(myMsgDetailsActivity.class, intent).setup().get();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
        // The refused screen leaves its result at RESULT_CANCELED, and the server's isRead stays
        // at 0.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(0, ((Number) server.find("messages", "id", 2).get("isRead")).intValue());
    }

    /** A public news item shows its title, time and HTML. */
    @Test
    public void newsDetailsShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailsActivity.class).putExtra("newsId", 2);
        final MsgDetailsActivity a = Robolectric.buildActivity(MsgDetailsActivity.class, intent).setup().get();
        // The title fills only after the server replies, so the test waits until it is non-empty
        // before checking the title, the time and the HTML.
        StandIn.until(() -> !text(a.getWindow().getDecorView(), R.id.msg_details_title).isEmpty());
        assertEquals("系统升级公告", text(a.getWindow().getDecorView(), R.id.msg_details_title));
        assertEquals(DateUtil.strChangeNormalStrMsg("1706745600000"), text(a.getWindow().getDecorView(), R.id.msg_details_startTime));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wed_html)).getLastLoadDataWithBaseURL().data.contains("系统将于本周六凌晨升级"));
    }
}
