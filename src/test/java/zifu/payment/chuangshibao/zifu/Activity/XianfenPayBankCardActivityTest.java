/*
 * Checks the Xianfeng card repayment form, reached as a user reaches it. open builds the order
 * details screen through OrderDetailsActivityTest.open, picks Yibao, presses the button and builds
 * the card form from the intent that screen started. The tests compare what NewCustomer.tap
 * returns with the prompt or amount a tap should bring up. A fresh StandInServer backs each test.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.text;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XianfenPayBankCardActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The card form as Yibao on the order's details opens it. */
    private static XianfenPayBankCardActivity open(Map<String, Object> order) {
        final OrderDetailsActivity details = OrderDetailsActivityTest.open(order, 5);
        StandIn.click(details.findViewById(R.id.yibao_payment));
        StandIn.click(details.findViewById(R.id.btn_reviseData));
        // The card form is started only once the click has been handled, so the looper runs until
        // the details screen has started something.
        StandIn.until(() -> shadowOf(details).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(XianfenPayBankCardActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** Yibao opens the prefilled card form; an emptied field is named; repaying shows the amount, then the result screen, and the order moves on. */
    @Test
    public void yibaoRepaymentShowsTheAmountAndMovesTheOrderOn() {
        // The same order map is read again after the repayment, to see its orderStatus change.
        Map<String, Object> order = DemoOrder.login(server);
        final XianfenPayBankCardActivity a = open(order);
        assertEquals("张三", text(a, R.id.CardName));
        assertEquals("110101199001011234", text(a, R.id.idNumber));
        assertEquals("6217000010001234567", text(a, R.id.bankNumber));
        assertEquals("13800000001", text(a, R.id.phone));

        ((EditText) a.findViewById(R.id.idNumber)).setText("");
        // With the ID number emptied, the tap names the missing field instead of showing the
        // amount; the value is put back before the next tap.
        assertEquals("身份证不能为空！", tap(a, R.id.btn_repayment));
        ((EditText) a.findViewById(R.id.idNumber)).setText("110101199001011234");
        // With every field filled, the tap brings up the confirm dialog, and the amount shows with
        // two decimals after the ￥ sign.
        assertEquals("￥1000.00", tap(a, R.id.btn_repayment));
        // Confirming in that dialog sends the repayment; the test then waits for the result screen
        // to be started.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // 7 is the status the order takes once the repayment is confirmed.
        assertEquals(7L, ((Number) order.get("orderStatus")).longValue());

        Intent result = shadowOf(a).getNextStartedActivity();
        // The result screen is built from the intent the form started, so this checks what that
        // hand-over gives the next screen.
        xfRepaymentActivity done = Robolectric.buildActivity(xfRepaymentActivity.class, result).setup().get();
        assertEquals("￥1000.00", text(done, R.id.repayment_amount));
    }

    /** A lost connection while the repayment is confirmed closes the loading view and says so. */
    @Test
    public void confirmWithoutNetworkClosesTheLoading() {
        XianfenPayBankCardActivity a = open(DemoOrder.login(server));
        assertEquals("￥1000.00", tap(a, R.id.btn_repayment));
        // The server stops after the confirm dialog is up but before yes is pressed, so only the
        // confirm request meets the dead connection.
        server.stop();
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        StandIn.until(() -> "网络不可用!".equals(NewCustomer.dialogMessage()));
        // NewCustomer.loading is expected to be false: the error must not leave the loading view
        // up.
        assertFalse(NewCustomer.loading());
    }
}
