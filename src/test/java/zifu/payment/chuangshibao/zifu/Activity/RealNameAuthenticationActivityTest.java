/*
 * Tests how the real-name screen handles the face-check SDK's result by calling the static
 * AuthBuilder.RESULT_LISTENER directly, instead of running the SDK's screens. setUp logs in a new
 * customer, taps the verify button and checks that SuperActivity was started. Each test then feeds
 * a JSON result and checks the server's customer record, the name stored in SharedPreferences
 * "data" and whether the screen finishes.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorritor.api.AuthBuilder;
import com.lorritor.ui.SuperActivity;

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
public class RealNameAuthenticationActivityTest {
    private StandInServer server;
    private Map<String, Object> customer;
    private RealNameAuthenticationActivity activity;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        // The returned map is the server's record, read afterwards to see whether the verification
        // was stored.
        customer = NewCustomer.login(server);
        activity = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        StandIn.click(activity.findViewById(R.id.identification_btn));
        assertEquals(SuperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SDK's result T goes to updateIdInfoByUd; the customer is verified and the screen returns 200. */
    @Test
    public void passedFaceCheckVerifiesRealName() {
        // ret_code 000000 with result_auth T is the pass case; the name and id number in the
        // result are expected to reach the server record.
        AuthBuilder.RESULT_LISTENER.onResult("{\"ret_code\":\"000000\",\"result_auth\":\"T\",\"id_name\":\"李四\",\"id_no\":\"110101199202021234\"}");
        // Waits for the server round trip, since the screen is expected to finish with result 200
        // only after that.
        StandIn.until(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(true, customer.get("realName"));
        assertEquals("李四", customer.get("name"));
        assertEquals("李四", activity.getSharedPreferences("data", 0).getString("name", ""));
    }

    /** F shows the similarity message; no result with ret_code 900001 shows its ret_msg; neither verifies nor
     *  stores a name. */
    @Test
    public void failedOrStoppedFaceCheckSaysWhy() {
        AuthBuilder.RESULT_LISTENER.onResult("{\"ret_code\":\"000000\",\"result_auth\":\"F\",\"id_name\":\"李四\"}");
        // The failure prompt needs no server reply, so running the main looper's queued tasks is
        // enough to show it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证未通过,相似度<0.7", NewCustomer.dialogMessage());
        assertEquals("", activity.getSharedPreferences("data", 0).getString("name", ""));
        // A second result on the same screen, with a code other than 000000, is expected to show
        // its ret_msg as the message.
        AuthBuilder.RESULT_LISTENER.onResult("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消认证\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消认证", NewCustomer.dialogMessage());
        assertFalse(activity.isFinishing());
        // Neither result set the server's realName flag.
        assertEquals(false, customer.get("realName"));
    }
}
