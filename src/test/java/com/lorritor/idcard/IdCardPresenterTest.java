/*
 * Drives IdCardPresenter against a StandInServer started for each test, with an "auth"
 * SuperActivity as host and a callback that records every call as text in calls. One test checks
 * that a failed back-side reading is counted and that a reply arriving after resetRequestTime is
 * dropped. The other checks that a second front reading replaces the stored name.
 */
package com.lorritor.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.ui.SuperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdCardPresenterTest {
    private StandInServer server;
    private SuperActivity activity;
    private final List<String> calls = new ArrayList<>();
    private final Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    /**
     * Each entry joins the callback name with the ret_code or loading flag, so tests can wait for
     * and compare exact strings.
     */
    private final IdCardPresenter.Callback callback = new IdCardPresenter.Callback() {
        @Override
        public void onBackResult(BaseResponse resp) {
            calls.add("back " + resp.getRet_code());
        }

        @Override
        public void onFrontResult(BaseResponse resp) {
            calls.add("front " + resp.getRet_code());
        }

        @Override
        public void onMobileAuthError(BaseResponse resp) {
            calls.add("mobile " + resp.getRet_code());
        }

        @Override
        public void onUploadError(BaseResponse resp) {
            calls.add("upload " + resp.getRet_code());
        }

        @Override
        public void setLoading(boolean loading) {
            calls.add("loading " + loading);
        }
    };

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class).putExtra(SuperActivity.ORDER_TYPE, "auth");
        activity = Robolectric.buildActivity(SuperActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedBackOcrIsCountedAndStaleReplyIgnored() throws Exception {
        IdCardPresenter presenter = new IdCardPresenter(callback, activity, "auth");
        // A session the server does not know makes the back reading fail with ret_code 300001.
        activity.token = "no_such_session";
        presenter.uploadBackImage(photo);
        StandIn.until(() -> calls.contains("back 300001"));
        assertEquals(1, presenter.getBackFailCount());

        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The upload now blocks in the server until release is counted down, which keeps the
        // request in flight; the 5-second timeout keeps the handler from hanging.
        server.route("/idsafe/api/upload_file", req -> {
            entered.countDown();
            release.await(5, TimeUnit.SECONDS);
            return StandInServer.fail(500, "late");
        });
        // Cleared so only calls from the second upload are compared.
        calls.clear();
        presenter.uploadBackImage(photo);
        // Waiting for entered ensures the request was sent before the reset below.
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        // The reset happens while the request is pending, so its late reply must count as stale.
        presenter.resetRequestTime();
        release.countDown();
        // The pause lets the 500 reply reach the client and post its callbacks before the main
        // looper runs them.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the loading start remains: the stale reply produces neither an upload error nor
        // loading false.
        assertEquals(Collections.singletonList("loading true"), calls);
    }

    /** A front side taken again is read again: its name and number replace the first ones. */
    @Test
    public void retakenFrontReplacesTheFirstReading() {
        IdCardPresenter presenter = new IdCardPresenter(callback, activity, "auth");
        presenter.uploadIdCard(photo, photo);
        StandIn.until(() -> calls.contains("front 000000"));
        assertEquals("李四", AuthBuilder.ID_NAME);
        // The server's stored reading changes, so the second front reading returns a different
        // name.
        server.map("sdkIdCard").put("id_name", "王五");
        // Cleared so the wait below matches the second front result, not the first.
        calls.clear();
        presenter.uploadIdCard(photo, photo);
        StandIn.until(() -> calls.contains("front 000000"));
        assertEquals("王五", AuthBuilder.ID_NAME);
    }
}
