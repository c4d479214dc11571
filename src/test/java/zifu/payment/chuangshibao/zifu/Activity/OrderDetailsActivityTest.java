/*
 * Exercises the order details screen by building it directly from an order bean, in the shape the
 * order list hands on, instead of going through the list. open converts DemoOrder's server map to
 * JSON, reads it into the bean, overrides the status and reject reason, and wraps the bean in the
 * bundle extra. The tests check each status's texts and image, the fee hint dialog, a repayment
 * that the local server answers as unpaid, and the protocol page the server serves for the order.
 * The server record stays shared with the test, so after repayment the test can confirm that the
 * order status is unchanged.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.OrderFragmentBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.Json;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    private StandInServer server;
    private Map<String, Object> order;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        // The map is the server's order record; values put on it before open reach the bean that
        // the screen shows.
        order = DemoOrder.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The details screen of the demo order, as OrderActivity hands it on, in the given status. */
    static OrderDetailsActivity open(Map<String, Object> order, int status) {
        // Writing the map as JSON and reading it with Gson maps the server's field names onto the
        // bean; map keys with no matching bean field are ignored.
        OrderFragmentBean.DataBean bean = new Gson().fromJson(Json.write(order), OrderFragmentBean.DataBean.class);
        bean.setOrderStatus(status);
        // The reject reason is set for every status, but only status 2 is expected to show it as
        // the progress line.
        bean.setRejectReason("收款银行卡不可用");
        return Robolectric.buildActivity(OrderDetailsActivity.class, DemoOrder.withBundle(OrderDetailsActivity.class, "user", bean)).setup().get();
    }

    /**
     * Checks the three status-dependent views together: the status label, the progress line and
     * the status image, by resource id.
     */
    private static void assertStatus(OrderDetailsActivity a, String status, String progress, int image) {
        assertEquals(status, text(a, R.id.order_detail_orderStatus));
        assertEquals(progress, text(a, R.id.audit_progress));
        assertEquals(image, shadowOf(((ImageView) a.findViewById(R.id.order_img)).getDrawable()).getCreatedFromResId());
    }

    /** The texts and image of statuses 0, 2, 5 and 7; status 5 shows the repay button with the buy-back price and the protocol link. */
    @Test
    public void textsAndImagesByStatus() {
        assertStatus(open(order, 0), "审核中", "您的回租申请正在审核中,请耐心等待", R.drawable.ic_shenhe);
        // Kept so the test can later check that this rejected screen's button leads back to the
        // data screen.
        OrderDetailsActivity sentBack = open(order, 2);
        assertStatus(sentBack, "已驳回", "收款银行卡不可用", R.drawable.ic_bohui);
        assertStatus(open(order, 7), "还款中", "还款成功后,订单将自动结束。", R.drawable.ic_huankuan);
        OrderDetailsActivity leased = open(order, 5);
        assertStatus(leased, "租赁中", "租赁中,请在到期日前还款回购", R.drawable.ic_zulinzhong);
        // For status 5 the bottom button becomes a repay button priced from the order.
        assertEquals("￥1000.00还款", text(leased, R.id.btn_reviseData));
        assertEquals(View.VISIBLE, leased.findViewById(R.id.leaseback_protocol).getVisibility());
        assertEquals(View.VISIBLE, leased.findViewById(R.id.lease_relativeLayout).getVisibility());
        assertEquals("2026-12-22", text(leased, R.id.lease_data));

        // For a rejected order the same button opens MyDataActivity so the data can be revised.
        StandIn.click(sentBack.findViewById(R.id.btn_reviseData));
        assertEquals(MyDataActivity.class.getName(), shadowOf(sentBack).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 回购金额 hint shows this order's fees, with the server's overdue days, and 确定 closes them. */
    @Test
    public void repurchaseHintShowsThisOrdersFees() {
        // Overdue days and late fee go on the map before open; the expected message shows 3 and
        // 30.0 exactly as put, while the service fee and interest come from DemoOrder's record.
        order.put("overdueDay", 3);
        order.put("detentionMoeny", 30.0);
        OrderDetailsActivity a = open(order, 5);
        StandIn.click(a.findViewById(R.id.repurchase_amount_cue_img));
        assertEquals("服务费：60.0(元)\n利息：40.0(元)\n逾期天数：3(天)\n滞纳金：30.0(元)", NewCustomer.dialogMessage());
        Dialog fees = ShadowDialog.getLatestDialog();
        TextView yes = fees.findViewById(R.id.dialog_yes);
        assertEquals("确定", yes.getText().toString());
        StandIn.click(yes);
        assertFalse(fees.isShowing());
    }

    /** Repaying the leased order by Alipay creates the payment order, and the billing stand-in's unpaid answer ends in 支付失败！. */
    @Test
    public void alipayRepaymentEndsUnpaid() {
        OrderDetailsActivity a = open(order, 5);
        // The tap creates the payment order on the server and starts payment; the wait ends only
        // when the unpaid answer brings up the failure prompt.
        StandIn.click(a.findViewById(R.id.btn_reviseData));
        StandIn.until(() -> "支付失败！".equals(NewCustomer.dialogMessage()));
        // The server record still holds status 5, so an unpaid repayment leaves the order leased.
        assertEquals(5L, order.get("orderStatus"));
    }

    /** The protocol link opens the lease-back protocol of this order, which the server serves as a page. */
    @Test
    public void protocolLinkOpensThisOrdersProtocol() throws IOException {
        OrderDetailsActivity a = open(order, 5);
        StandIn.click(a.findViewById(R.id.leaseback_protocol));
        // The started intent carries the customer and order ids in its bundle and is reused as-is
        // to start the protocol screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals("1", bundle.getString("customerId"));
        assertEquals(1, bundle.getInt("orderId"));
        LeaseBackProtocolActivity protocol = Robolectric.buildActivity(LeaseBackProtocolActivity.class, intent).setup().get();
        String url = shadowOf((WebView) protocol.findViewById(R.id.wed_html)).getLastLoadedUrl();
        // The WebView must load from the local server's base URL, so the page fetched below is the
        // one that server built for this order.
        assertTrue(url, url.startsWith(server.url()));
        // The same URL is fetched with openStream so the served HTML can be read and checked for
        // the order number and the customer name.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("ZF202612150001") && page.contains("张三"));
        }
    }
}
