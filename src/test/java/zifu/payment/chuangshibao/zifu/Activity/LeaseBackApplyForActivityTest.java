/*
 * Follows a customer through the lease-back flow. LeaseBackApplyForActivity shows the server's
 * offer and the device model, and refuses to apply while the demo order is still open. Once that
 * order's status changes, applying creates a new order that carries the device id, model and bank
 * card. The started intent is fed into the confirm screen, whose fields are checked against the
 * new order. Confirming leads to OrderActivity, whose back button starts MainActivity.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeaseBackApplyForActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The offer and phone model show; with an open order 申请 is refused, else it creates the order, the confirm screen shows it, confirm leads to OrderActivity (OrderID 1), whose back leads home. */
    @Test
    public void applyCreatesTheOrderAndConfirmOpensOrders() {
        // DemoOrder.login stores customer "1" in preferences and returns order 1 as the server
        // holds it, with status 5, which the apply button refuses below.
        Map<String, Object> demoOrder = DemoOrder.login(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is read through TelephonyManager, which needs the READ_PHONE_STATE
        // permission granted just above; the new order must carry this id as its equipmentNumber.
        shadowOf(tm).setDeviceId("861234567890123");
        final LeaseBackApplyForActivity a = Robolectric.buildActivity(LeaseBackApplyForActivity.class).setup().get();
        // The offer fields fill only when the server replies, so the test waits until the lease
        // time is non-empty.
        StandIn.until(() -> text(a, R.id.leaseTime).length() > 0);
        assertEquals("7", text(a, R.id.leaseTime));
        assertEquals("1000", text(a, R.id.sellPrice));
        assertEquals(Build.MODEL, text(a, R.id.phoneName));
        assertEquals("您还有未完成的订单", NewCustomer.tap(a, R.id.btn_leaseback));

        // This changes the same map the server holds, so order 1 no longer counts as open and the
        // next tap goes on to create an order.
        demoOrder.put("orderStatus", 6L);
        StandIn.click(a.findViewById(R.id.btn_leaseback));
        StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        List<Map<String, Object>> orders = server.list("orders");
        // The newly created order is the last entry in the server's orders list.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("861234567890123", order.get("equipmentNumber"));
        assertEquals(Build.MODEL, order.get("equipmentName"));
        assertEquals("6217000010001234567", order.get("bankNumber"));

        LeaseBackApplyForOrderConfirmActivity confirm = Robolectric.buildActivity(LeaseBackApplyForOrderConfirmActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(order.get("orderNumber"), text(confirm, R.id.order_Detail_Number));
        assertEquals(order.get("createTime"), text(confirm, R.id.order_apply_data));
        assertEquals("1000.00元", text(confirm, R.id.detail_sellPrice));
        assertEquals("100.00元", text(confirm, R.id.detail_rentMoney));
        // The account amount, 900.00, equals the sale price of 1000.00 less the rent of 100.00.
        assertEquals("900.00元", text(confirm, R.id.detail_accountAmount));
        assertEquals("1000.00元", text(confirm, R.id.repurchase_amount));
        assertEquals("7天", text(confirm, R.id.detail_leaseTime));
        // The bank card is shown masked, with only its last four digits visible.
        assertEquals("**** **** **** 4567", text(confirm, R.id.detail_bankName));
        assertEquals(order.get("overdueTime"), text(confirm, R.id.lease_data));

        StandIn.click(confirm.findViewById(R.id.btn_confirm));
        Intent toOrders = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), toOrders.getComponent().getClassName());
        assertEquals(1, toOrders.getIntExtra("OrderID", 0));
        OrderActivity orders1 = Robolectric.buildActivity(OrderActivity.class, toOrders).setup().get();
        // Pressing back on the order screen opened this way starts MainActivity, and the assert
        // below checks the started class.
        StandIn.click(orders1.findViewById(R.id.img_back));
        assertEquals(MainActivity.class.getName(), shadowOf(orders1).getNextStartedActivity().getComponent().getClassName());
    }
}
