/*
 * Builds an order bean by hand, writes it to a Parcel and reads it back to check the Parcelable
 * round trip, then starts the lease details screen with that rebuilt copy in the bundle extra. No
 * server is started, so every value on screen comes from the passed bean. The test also checks the
 * fee dialog text and that the two payment options clear each other's check image.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import zifu.payment.chuangshibao.zifu.BaseBean.OrderListBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderLeaseDetailsActivityTest {

    /** The passed order, handed on through its Parcel, shows its values, and the fee dialog its fees. */
    @Test
    public void showsThePassedOrderAndItsFees() {
        // Creation time in epoch milliseconds; the expected text formats it with the same pattern
        // in the JVM's default time zone, so the check holds whatever zone the tests run in.
        long created = 1765800000000L;
        OrderListBean.DataBean bean = new OrderListBean.DataBean();
        bean.setOrderNumber("ZF202612150001");
        bean.setCreateTime(created);
        bean.setEquipmentName("Redmi Note 12");
        bean.setEquipmentNumber("860000000000001");
        bean.setSellPrice(1000);
        bean.setBankNumber("6217000010001234567");
        bean.setLeaseTime(7);
        bean.setAccountAmount(900);
        bean.setRentMoney(100);
        bean.setServiceCharge(60);
        bean.setInterest(40);
        bean.setDetentionMoeny(30);
        // Three days plus one hour in the past (259200000 + 3600000 ms), so the elapsed whole days
        // come to 3 even if the count truncates, matching the 3 in the fee message.
        bean.setOverdueTime(System.currentTimeMillis() - 3 * 86400000L - 3600000L);
        bean.setId(9);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start, otherwise createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        OrderListBean.DataBean passed = OrderListBean.DataBean.CREATOR.createFromParcel(parcel);
        // The id is checked here because no view on the screen shows it.
        assertEquals(9, passed.getId());

        OrderLeaseDetailsActivity a = Robolectric.buildActivity(OrderLeaseDetailsActivity.class,
                DemoOrder.withBundle(OrderLeaseDetailsActivity.class, "orderData", passed)).setup().get();
        assertEquals("ZF202612150001", text(a, R.id.order_Detail_Number));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)), text(a, R.id.order_apply_data));
        assertEquals("Redmi Note 12", text(a, R.id.phone_Detail_Name));
        assertEquals("860000000000001", text(a, R.id.phone_Detail_stringCode));
        assertEquals("1000.00元", text(a, R.id.detail_sellPrice));
        // Only the last four digits of the bank number are expected on screen.
        assertEquals("**** **** **** 4567", text(a, R.id.detail_bankName));
        assertEquals("7天", text(a, R.id.detail_leaseTime));
        assertEquals("900.00元", text(a, R.id.detail_accountAmount));
        assertEquals("100元", text(a, R.id.detail_rentMoney));

        StandIn.click(a.findViewById(R.id.cue_rent_img));
        // Fees come from the bean setters above, and the 3 overdue days come from the overdue
        // time.
        assertEquals("服务费：60(元)\n利息：40(元)\n逾期天数：3(天)\n滞纳金：30(元)", NewCustomer.dialogMessage());

        // Selecting yibao_payment shows its check image, and choosing alipay_payment afterwards
        // resets it, so only one method is marked at a time.
        StandIn.click(a.findViewById(R.id.yibao_payment));
        assertEquals(R.drawable.ic_gouxuan, shadowOf(a.findViewById(R.id.yibao_payment).getBackground()).getCreatedFromResId());
        StandIn.click(a.findViewById(R.id.alipay_payment));
        assertEquals(R.drawable.ic_noselect, shadowOf(a.findViewById(R.id.yibao_payment).getBackground()).getCreatedFromResId());
    }
}
