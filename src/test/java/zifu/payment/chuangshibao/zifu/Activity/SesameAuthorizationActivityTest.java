/*
 * Drives the sesame authorisation screen under Robolectric, with a StandInServer started by
 * StandIn.start before each test and stopped after it. Each test builds the activity and lets
 * StandIn.until run the main looper until a screen is started or a toast shows. It then checks the
 * started intent, the toast text or the customer map that NewCustomer.login handed back.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SesameAuthorizationActivityTest {
    private StandInServer server;
    private Map<String, Object> customer;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        customer = NewCustomer.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Next opens the authorisation URL; it leads back to this screen, which gets the score and returns to my data. */
    @Test
    public void authorisationLeadsBackToMyData() {
        // The customer gets mobileStatus 2 before the screen opens; refusedScoreIsToasted leaves
        // it unset and is answered with the carrier-check message instead.
        customer.put("mobileStatus", 2L);
        final SesameAuthorizationActivity a = Robolectric.buildActivity(SesameAuthorizationActivity.class).setup().get();
        final Intent[] page = new Intent[1];
        // Next is pressed again on each pass because the link comes from the server and may not be
        // there yet; the loop stops once a press has started an activity.
        StandIn.until(() -> {
            StandIn.click(a.findViewById(R.id.next_step_btn));
            return (page[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The VIEW intent resolves to this same activity, so the page it opens leads back into the
        // app, and the next step rebuilds the screen from it.
        assertEquals(SesameAuthorizationActivity.class.getName(), a.getPackageManager().resolveActivity(page[0], 0).activityInfo.name);
        // Building the activity from that intent plays the return from the authorisation page,
        // which is what makes it fetch the score.
        final SesameAuthorizationActivity back = Robolectric.buildActivity(SesameAuthorizationActivity.class, page[0]).setup().get();
        StandIn.until(() -> shadowOf(back).peekNextStartedActivity() != null);
        assertEquals(MyDataActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, customer.get("sesame"));
    }

    /** A refused score is toasted with the server's msg and the step stays undone. */
    @Test
    public void refusedScoreIsToasted() {
        // The return link is built by hand, skipping Next, so the score is asked for a customer
        // whose mobileStatus was never set.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("share://zifuchuanshi/auth"));
        Robolectric.buildActivity(SesameAuthorizationActivity.class, back).setup();
        StandIn.until(() -> "请先完成运营商认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, customer.get("sesame"));
    }

    /** Without the server the authorisation link can't be had, and the screen says so. */
    @Test
    public void missingLinkIsToasted() {
        // The server is stopped before the activity is built, so the request for the link has
        // nothing to reach.
        server.stop();
        Robolectric.buildActivity(SesameAuthorizationActivity.class).setup();
        StandIn.until(() -> "网络不可用!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
