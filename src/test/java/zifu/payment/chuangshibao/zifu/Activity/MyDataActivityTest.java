/*
 * Drives the verification-status screen against a local server that is started fresh for each
 * test. Each test edits the server's customer and order lists directly before the screen reads
 * them. A test logs a customer in through SharedPreferences "data", builds the activity, then
 * waits in open until both server replies have landed: the static verifyCodeBean is set and the
 * last status row has text. Taps are checked either by the prompt dialog they raise
 * (NewCustomer.tap) or by the activity they start (tapStarts). Because verifyCodeBean is static,
 * it outlives tests and screen instances, so setUp and every re-open must clear it first.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {
    /**
     * The five status TextViews that the first and last tests check in one loop; open treats text
     * in bankNumber as the sign that the status reply has been applied.
     */
    private static final int[] ROWS = {R.id.realTextName, R.id.contacts, R.id.mobileData, R.id.sesameInfo, R.id.bankNumber};
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        // A new server per test keeps edits to its lists from carrying over into the next test.
        server = StandIn.start();
        // Clears the static result left by an earlier test; without this, open would return before
        // this test's own verify reply arrives.
        MyDataActivity.verifyCodeBean = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the screen and waits for both replies: the status rows and the verify result. */
    private MyDataActivity open(ActivityController<MyDataActivity> controller) {
        final MyDataActivity a = controller.get();
        // Both conditions are needed because the status rows and the verify result come from
        // separate replies, so waiting on only one could leave the other unset.
        StandIn.until(() -> MyDataActivity.verifyCodeBean != null && text(a, R.id.bankNumber).length() > 0);
        return a;
    }

    private String tapStarts(MyDataActivity a, int id) {
        StandIn.click(a.findViewById(id));
        // If the tap started no activity, getNextStartedActivity is null and this line throws, so
        // a row that shows a prompt instead of opening its screen fails here.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** A new user sees every row 未认证, each later row asks for the step before it, apply shows what is missing. */
    @Test
    public void newUserIsLedThroughTheStepsInOrder() {
        NewCustomer.login(server);
        MyDataActivity a = open(Robolectric.buildActivity(MyDataActivity.class).setup());
        for (int id : ROWS) assertEquals("未认证", text(a, id));
        // Each later row is tapped while the step before it is missing, so the prompt names that
        // earlier step instead of opening the row's own screen.
        assertEquals("暂未实名认证,请先实名认证!", tap(a, R.id.user_customer_telephone));
        assertEquals("暂未认证联系人,请先进行联系人认证!", tap(a, R.id.user_yuyingshang));
        assertEquals("暂未认证运营商,请先进行运营商认证!", tap(a, R.id.Sesameseed));
        assertEquals("暂未认证芝麻分,请先进行芝麻分认证!", tap(a, R.id.user_feed_bank));
        // The apply prompt lists every unfinished step in order; the second test, with two steps
        // done, expects only the remaining three.
        assertEquals("请先完成实名认证、联系人信息、运营商认证、芝麻分、银行卡", tap(a, R.id.btn_application));
        assertEquals(RealNameAuthenticationActivity.class.getName(), tapStarts(a, R.id.user_realName));
    }

    /** Carrier under review: 审核中, not opened again, but Sesame opens; a Sesame score due for update reads 未认证 and opens. */
    @Test
    public void reviewAndUpdateStatesGateTheirRows() {
        // The returned map is the server's live record, so every put below and later changes what
        // the next request sees.
        Map<String, Object> c = NewCustomer.login(server);
        c.put("realName", true);
        c.put("contacts", true);
        // Carrier status 1 is expected to read 审核中 and to block reopening the carrier step, while
        // the sesame row is done but flagged for update.
        c.put("mobileStatus", 1L);
        c.put("sesame", true);
        c.put("sesameNeedUpdate", true);
        ActivityController<MyDataActivity> controller = Robolectric.buildActivity(MyDataActivity.class).setup();
        MyDataActivity a = open(controller);
        assertEquals("已认证", text(a, R.id.contacts));
        assertEquals("审核中", text(a, R.id.mobileData));
        assertEquals("未认证", text(a, R.id.sesameInfo));
        assertEquals("(定期更新)", text(a, R.id.sesameInfo_update));
        assertEquals("运营商认证中,请稍后查看结果", tap(a, R.id.user_yuyingshang));
        assertEquals("请先完成运营商认证、芝麻分、银行卡", tap(a, R.id.btn_application));
        assertEquals(SesameAuthorizationActivity.class.getName(), tapStarts(a, R.id.Sesameseed));
        assertEquals(BankCardListActivity.class.getName(), tapStarts(a, R.id.user_feed_bank));
        // Putting carrier status back to 0 and cycling pause/resume makes the screen ask the
        // server again; the wait below polls the row until the refreshed value lands.
        c.put("mobileStatus", 0L);
        controller.pause().resume();
        StandIn.until(() -> "未认证".equals(text(a, R.id.mobileData)));
        assertEquals(MobileDataActivity02.class.getName(), tapStarts(a, R.id.user_yuyingshang));
    }

    /** Every step done: rows 已认证, a done step only says so; apply opens the form once no order is open. */
    @Test
    public void verifiedUserAppliesWhenNoOrderIsOpen() {
        // Customer "1" is logged in without NewCustomer.login, so no customer is added here; the
        // rows below expect the server's existing record for that id to have every step done.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("customerId", "1").putString("phone", "13800000001").commit();
        // The order list is emptied so that the single order added next alone decides whether an
        // order is open.
        server.list("orders").clear();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("customerId", "1");
        // With status 5 the order counts as open, so apply is refused below.
        order.put("orderStatus", 5L);
        server.list("orders").add(order);
        ActivityController<MyDataActivity> controller = Robolectric.buildActivity(MyDataActivity.class).setup();
        MyDataActivity a = open(controller);
        for (int id : ROWS) assertEquals("已认证", text(a, id));
        assertEquals("信息已认证,暂时无法继续认证!", tap(a, R.id.user_realName));
        assertEquals("您有未完成的订单,暂时不能申请", tap(a, R.id.btn_application));
        // The same map object is edited in place; with status 6 the order no longer blocks apply.
        order.put("orderStatus", 6L);
        // Cleared so that open waits for the verify reply that follows the resume, not the stale
        // one.
        MyDataActivity.verifyCodeBean = null;
        open(controller.pause().resume());
        assertEquals(LeaseBackApplyForActivity.class.getName(), tapStarts(a, R.id.btn_application));
    }
}
