/*
 * Checks the order screen's single-order view against a local server seeded by DemoOrder.login.
 * Each test edits the returned order map and then calls open. open builds a fresh activity every
 * time and waits until either the order view or the empty record view becomes visible, which lets
 * one test open several screens after changing the map. Status images are compared by the drawable
 * resource id they were created from, and navigation by the next started activity.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.OrderFragmentBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    private StandInServer server;
    private Map<String, Object> order;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        // The map is the server's live order record, so puts made before open change what that
        // screen receives.
        order = DemoOrder.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the order screen and waits for the server's answer. */
    private OrderActivity open() {
        final OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The order view and the empty record view are alternatives, so waiting for either one
        // covers both the has-order and the no-order replies.
        StandIn.until(() -> a.findViewById(R.id.layout_order_Data).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.layout_order_record).getVisibility() == View.VISIBLE);
        return a;
    }

    private static int image(OrderActivity a, int id) {
        // Compares by the resource id the drawable was created from, not by drawable object, so
        // two loads of the same image still match.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(OrderActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The open order shows price, days, date and status image; a tap opens its details. */
    @Test
    public void openOrderShowsAndOpensItsDetails() {
        // Due three days from now, so the order is not overdue and the overdue mark is expected to
        // stay hidden.
        order.put("overdueTime", LocalDate.now().plusDays(3).toString());
        OrderActivity a = open();
        assertEquals("1000.00元", text(a, R.id.order_price));
        assertEquals("7天", text(a, R.id.order_fatalism));
        assertEquals("2026-12-15 10:00:00", text(a, R.id.order_data));
        assertEquals(R.drawable.ic_img5, image(a, R.id.order_Img));
        assertEquals(View.VISIBLE, visibility(a, R.id.Immediate_repayment));
        assertEquals(View.GONE, visibility(a, R.id.img_yuqi));

        StandIn.click(a.findViewById(R.id.layout_order_Data));
        // The tapped order is handed on as a Parcelable under "user" inside the "bundle" extra,
        // which is the same shape OrderDetailsActivityTest builds for its screen.
        Bundle bundle = shadowOf(a).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("ZF202612150001", ((OrderFragmentBean.DataBean) bundle.getParcelable("user")).getOrderNumber());
        StandIn.click(a.findViewById(R.id.img_back));
        assertEquals(true, a.isFinishing());
    }

    /** The status image of statuses 0, 2 and 7, and the marks of a leased order that is overdue or due today. */
    @Test
    public void statusImagesAndOverdueMarks() {
        // Pairs of status and expected image; each pass opens a new screen, because the status is
        // only read when the server answers.
        Object[][] cases = {{0L, R.drawable.ic_img1}, {2L, R.drawable.ic_img2}, {7L, R.drawable.ic_huankuanzhong}};
        for (Object[] c : cases) {
            order.put("orderStatus", c[0]);
            assertEquals(c[1], image(open(), R.id.order_Img));
        }
        order.put("orderStatus", 5L);
        // Status 5 and two days past due: the overdue mark appears while the status image stays
        // the one for status 5.
        order.put("overdueTime", LocalDate.now().minusDays(2).toString());
        OrderActivity overdue = open();
        assertEquals(View.VISIBLE, visibility(overdue, R.id.img_yuqi));
        assertEquals(R.drawable.ic_img5, image(overdue, R.id.order_Img));
        // Due today instead brings up the due-today image.
        order.put("overdueTime", LocalDate.now().toString());
        assertEquals(View.VISIBLE, visibility(open(), R.id.orderdaoqi_Img));
    }

    /** No order: the empty view shows, and it opens the lease-record filter. */
    @Test
    public void noOrderShowsTheEmptyViewThatOpensTheRecords() {
        // With the list empty the server returns no order, and the empty record view takes the
        // order view's place.
        server.list("orders").clear();
        OrderActivity a = open();
        assertEquals(View.GONE, visibility(a, R.id.layout_order_Data));
        StandIn.click(a.findViewById(R.id.layout_order_record));
        assertEquals(OrderQueryConditionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
