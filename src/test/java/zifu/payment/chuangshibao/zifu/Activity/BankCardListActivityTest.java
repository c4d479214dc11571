/*
 * Exercises the bank card list and add screens against the StandInServer with a logged-in
 * customer. One test walks a new customer from the empty 添加 row, through the add screen's input
 * prompts and the saved card, back to a list row offering 修改. The other uses the demo customer to
 * check that the log never holds the full card number and that a reused row is cleared for an
 * entry without a card.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Adapter.BankCardListAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.BankCardBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list screen once its reply has come, and its one row. */
    private View row(final BankCardListActivity a) {
        // The list shows only after its reply arrives; the helper waits for a visible list with
        // exactly one entry, then builds that row without a recycled view.
        final ListView list = (ListView) a.findViewById(R.id.list_bankcard);
        StandIn.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    /** No card yet: the row offers 添加; the add screen prompts, stores the card, both close; the list shows it with 修改. */
    @Test
    public void cardIsAddedAndListed() {
        // Logs in a fresh customer and returns its data; its phone is checked against the stored
        // card at the end.
        Map<String, Object> c = NewCustomer.login(server);
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        View row = row(list);
        assertEquals("添加", ((TextView) row.findViewById(R.id.leaseback_protocol)).getText().toString());
        StandIn.click(row.findViewById(R.id.layout_bank));
        // Tapping the row starts the add screen for a result, and the add screen is then built
        // from that same intent.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BankCardAddActivity.class.getName(), add.intent.getComponent().getClassName());
        final BankCardAddActivity a = Robolectric.buildActivity(BankCardAddActivity.class, add.intent).setup().get();
        // tap gives the tip shown, so missing fields are prompted in order: bank name first, then
        // card number.
        assertEquals("请输入银行名称", tap(a, R.id.add_bank_btn));
        ((EditText) a.findViewById(R.id.add_bankName)).setText("招商银行");
        assertEquals("请输入银行卡号", tap(a, R.id.add_bank_btn));
        ((EditText) a.findViewById(R.id.add_bankCardNumber)).setText("6225880012345678");
        StandIn.click(a.findViewById(R.id.add_bank_btn));
        // The add screen closes on its own once the server accepts the card.
        StandIn.until(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        // Feeding result code 200 back makes the list screen close as well.
        shadowOf(list).receiveResult(add.intent, 200, null);
        assertTrue(list.isFinishing());

        // A new list screen fetches again and now shows the saved card.
        BankCardListActivity again = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        row = row(again);
        assertEquals("招商银行", ((TextView) row.findViewById(R.id.bankName)).getText().toString());
        assertEquals("修改", ((TextView) row.findViewById(R.id.leaseback_protocol)).getText().toString());
        // The card stored under customerId "2" carries the logged-in customer's phone.
        assertEquals(c.get("phone"), server.find("cards", "customerId", "2").get("phone"));
        // Leaving by the back image also sets result code 200.
        StandIn.click(again.findViewById(R.id.img_back));
        assertEquals(200, shadowOf(again).getResultCode());
    }

    /** The demo card: the log holds no full card number, and a row reused for an entry without a card keeps no old values. */
    @Test
    public void noFullNumberInTheLogAndNoStaleRow() {
        DemoOrder.login(server);
        BankCardListActivity a = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        View row = row(a);
        // No log line may contain the demo card's full number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("6217000010001234567"));
        // An entry with no card fields is rendered into the row that already shows the demo card.
        BankCardListAdapter adapter = new BankCardListAdapter(Collections.singletonList(new BankCardBean()), a, null);
        View reused = adapter.getView(0, row, (ListView) a.findViewById(R.id.list_bankcard));
        // Both text fields are emptied instead of keeping the demo card's values.
        assertEquals("", ((TextView) reused.findViewById(R.id.bankName)).getText().toString());
        assertEquals("", ((TextView) reused.findViewById(R.id.bankCardNumber)).getText().toString());
    }
}
