/*
 * Checks that two Parcelable beans keep the fields set on them after a round trip through an
 * android Parcel, as when one screen hands them to the next in an intent.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T handOn(Parcelable bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The read has to start where the write began; without rewinding to 0, createFromParcel
        // would begin after the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** A created order keeps its device and an order its today-overdue flag when handed to the next screen. */
    @Test
    public void orderBeansKeepEveryField() {
        CreteOrderBean.DataBean created = new CreteOrderBean.DataBean();
        created.setEquipmentName("Redmi Note 12");
        created.setEquipmentNumber("860000000000001");
        created = handOn(created, CreteOrderBean.DataBean.CREATOR);
        assertEquals("Redmi Note 12", created.getEquipmentName());
        assertEquals("860000000000001", created.getEquipmentNumber());

        OrderFragmentBean.DataBean order = new OrderFragmentBean.DataBean();
        order.setTodayOverdue(true);
        assertTrue(handOn(order, OrderFragmentBean.DataBean.CREATOR).isTodayOverdue());
    }
}
