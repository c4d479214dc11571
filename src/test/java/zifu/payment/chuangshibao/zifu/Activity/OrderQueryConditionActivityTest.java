/*
 * Checks the order filter grid: its seven status labels in order, and that selecting one item
 * clears any earlier selection.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zifu.payment.chuangshibao.zifu.BaseBean.SizeBean;
import zifu.payment.chuangshibao.zifu.R;

@RunWith(RobolectricTestRunner.class)
public class OrderQueryConditionActivityTest {

    /** The filter grid shows the seven statuses, and one is selected at a time. */
    @Test
    public void sevenStatusesOneSelectedAtATime() {
        OrderQueryConditionActivity a = Robolectric.buildActivity(OrderQueryConditionActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.my_gridview);
        String[] names = {"全部", "审核中", "租赁中", "待放款", "已回购", "已驳回", "已拒绝"};
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_name)).getText().toString());
        }
        // Taps position 1, then 4, passing the child view, its position and an id equal to the
        // position; the loop below expects only 4 to be selected, so the second tap must clear the
        // first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        for (int i = 0; i < names.length; i++) {
            // The label is the assertion message, so a failure names the status whose selection
            // flag was wrong.
            assertEquals(names[i], i == 4, ((SizeBean) grid.getItemAtPosition(i)).getNameIsSelect());
        }
    }
}
