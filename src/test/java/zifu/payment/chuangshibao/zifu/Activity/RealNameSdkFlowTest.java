/*
 * Runs the whole real-name path through the SDK's own screens instead of calling its listener. The
 * app's button starts SuperActivity, which is built from that intent and given two ID photos; it
 * then shows the recognized name and id number and takes the face photo. The final result travels
 * back to RealNameAuthenticationActivity, which must post the verification to the local server and
 * finish with result code 200. The customer record is built here with only the fields this flow
 * uses.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.lorritor.SdkRun;
import com.lorritor.ui.SuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

/** Real-name verification through the SDK: the real-name button, ID photos, face photo, and the app's own verification. */
@RunWith(RobolectricTestRunner.class)
public class RealNameSdkFlowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buttonRunsIdAndFaceCheckThenVerifiesRealName() {
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("customerId", "2");
        customer.put("phone", "13800000002");
        customer.put("realName", false);
        // The shared customer record is added, and later read, while holding the server object's
        // lock, so these accesses are synchronized with any server code that takes the same lock.
        synchronized (server) {
            server.list("customers").add(customer);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("customerId", "2").putString("phone", "13800000002").commit();
        RealNameAuthenticationActivity activity = Robolectric.setupActivity(RealNameAuthenticationActivity.class);
        StandIn.click(activity.findViewById(R.id.identification_btn));

        // Built from the intent the app actually started, so SuperActivity receives the same
        // extras the app passed.
        final SuperActivity sdk = Robolectric.buildActivity(SuperActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        SdkRun.shoot(sdk, R.id.iv_id_front);
        SdkRun.shoot(sdk, R.id.iv_id_back);
        // The first next submits both ID photos; the wait lasts until the recognition screen with
        // name and id fields has appeared.
        sdk.findViewById(R.id.btn_next).performClick();
        StandIn.until(() -> sdk.findViewById(R.id.et_name) != null);
        assertEquals("李四", ((TextView) sdk.findViewById(R.id.et_name)).getText().toString());
        assertEquals("110101199202023456", ((TextView) sdk.findViewById(R.id.et_id)).getText().toString());
        // The second next confirms the recognized details and moves on to the face photo, which
        // answerCamera supplies.
        sdk.findViewById(R.id.btn_next).performClick();
        SdkRun.answerCamera(sdk);

        // Finishing marks that the result reached the app and its server call completed, so the
        // record checks below can run.
        StandIn.until(activity::isFinishing);
        assertEquals(200, shadowOf(activity).getResultCode());
        synchronized (server) {
            assertEquals(true, customer.get("realName"));
            assertEquals("李四", customer.get("name"));
        }
    }
}
