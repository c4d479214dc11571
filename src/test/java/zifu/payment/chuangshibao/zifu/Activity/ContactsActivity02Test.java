/*
 * Drives ContactsActivity02 under Robolectric against a StandInServer that is started before and
 * stopped after each test. It checks that a submission with a blank name or phone brings up a
 * prompt. It also checks that a full submission updates the logged-in customer record the server
 * holds.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zifu.payment.chuangshibao.zifu.Activity.NewCustomer.tap;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivity02Test {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An empty field is prompted for; the contact is stored, the step is done and the screen returns 200. */
    @Test
    public void contactIsSaved() {
        Map<String, Object> c = NewCustomer.login(server);
        // NewCustomer.login returns the server's own customer map. The realName flag is therefore
        // set on it before the screen is built, and the asserts below read the stored fields back
        // from this same map.
        c.put("realName", true);
        final ContactsActivity02 a = Robolectric.buildActivity(ContactsActivity02.class).setup().get();
        // tap clicks the button and returns the prompt text shown, so each assert checks which
        // field the screen asks for first.
        assertEquals("请输入联系人姓名", tap(a, R.id.contacts_btn));
        ((EditText) a.findViewById(R.id.contactName)).setText("王五");
        assertEquals("请输入联系人电话", tap(a, R.id.contacts_btn));
        ((EditText) a.findViewById(R.id.contactPhone)).setText("13900000003");
        StandIn.click(a.findViewById(R.id.contacts_btn));
        // The contact is saved through the server after the click, so the test waits for the
        // screen to finish before it reads the result code.
        StandIn.until(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals(true, c.get("contacts"));
        assertEquals("13900000003", c.get("contactPhone"));
    }
}
