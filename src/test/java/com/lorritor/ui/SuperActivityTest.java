/*
 * Runs SuperActivity end to end against the StandInServer, with camera requests answered through
 * SdkRun and results gathered from an AuthBuilder listener. It covers the face-auth path from ID
 * photos through the confirm screen and live photo. It also covers the end result of each other
 * order type, and the tips shown when an upload or reading fails, followed by a retry.
 * AuthBuilder's static flags are restored after each test because later tests read them.
 */
package com.lorritor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.SdkRun;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {
    private StandInServer server;
    private final List<String> results = new ArrayList<>();
    /**
     * A per-run order number lets the sdk_start log event be matched to this test.
     */
    private final String orderNo = "order_" + System.nanoTime();
    private AuthBuilder builder;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        SdkRun.resetLogs();
        // Every result string is appended, so results from several order types in one test are
        // told apart by index.
        builder = new AuthBuilder(orderNo, "key", null, new OnResultListener() {
            @Override
            public void onResult(String resultData) {
                results.add(resultData);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        AuthBuilder.SHOW_CONFIRM = true;
        AuthBuilder.MOBILE_AUTH = null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens SuperActivity for one order type, takes both ID photos and taps next, which starts the
     * upload and reading.
     */
    private static SuperActivity start(String orderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class).putExtra(SuperActivity.ORDER_TYPE, orderType);
        SuperActivity a = Robolectric.buildActivity(SuperActivity.class, intent).setup().get();
        SdkRun.shoot(a, R.id.iv_id_front);
        SdkRun.shoot(a, R.id.iv_id_back);
        a.findViewById(R.id.btn_next).performClick();
        return a;
    }

    @Test
    public void faceAuthRunsFromIdPhotosToTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        builder.faceAuth(host);
        // faceAuth starts SuperActivity from the host, and that started intent builds the activity
        // under test.
        final SuperActivity a = Robolectric.buildActivity(SuperActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SdkRun.shoot(a, R.id.iv_id_front);
        SdkRun.shoot(a, R.id.iv_id_back);
        a.findViewById(R.id.btn_next).performClick();
        // The loading view shows as soon as next is tapped, before any reply arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_loading).getVisibility());
        // et_name appears only once the confirm screen shows the reading.
        StandIn.until(() -> a.findViewById(R.id.et_name) != null);
        assertEquals("李四", text(a, R.id.et_name));
        assertEquals("110101199202023456", text(a, R.id.et_id));
        // Confirming starts the camera for the live photo, which is answered on the next line.
        a.findViewById(R.id.btn_next).performClick();
        SdkRun.answerCamera(a);
        StandIn.until(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).contains("\"result_auth\":\"T\""));
        assertTrue(a.isFinishing());
        // The sdk_start event carries this test's order number, and each stage's event carries its
        // result code.
        StandIn.until(() -> SdkRun.logged(server).containsAll(Arrays.asList("sdk_start sdk_start_" + orderNo,
                "ocr_front ocr_front_000000", "ocr_back ocr_back_000000", "live live_000000")));
    }

    @Test
    public void eachOtherOrderTypeReachesItsOwnEnd() {
        // Without the confirm screen, single_auth goes straight from the reading to the live
        // photo.
        AuthBuilder.SHOW_CONFIRM = false;
        final SuperActivity single = start("single_auth");
        StandIn.until(() -> shadowOf(single).peekNextStartedActivityForResult() != null);
        // A missing name field proves the confirm screen was skipped.
        assertNull(single.findViewById(R.id.et_name));
        SdkRun.answerCamera(single);
        StandIn.until(() -> results.size() == 1);
        assertTrue(results.get(0).contains("\"result_auth\":\"T\""));

        // A set mobile number is expected back in the auth_simple result.
        AuthBuilder.MOBILE_AUTH = "13800000002";
        start("auth_simple");
        StandIn.until(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).contains("\"mobile_auth\":\"13800000002\""));

        // recognize and idcardsingleocr finish without a live photo, and each result carries
        // fields from the reading.
        start("recognize");
        StandIn.until(() -> results.size() == 3);
        assertTrue(results.get(2), results.get(2).contains("\"id_name\":\"李四\"") && results.get(2).contains("\"branch_issued\""));

        start("idcardsingleocr");
        StandIn.until(() -> results.size() == 4);
        assertTrue(results.get(3), results.get(3).contains("\"id_no\":\"110101199202023456\"") && results.get(3).contains("\"start_card\""));
    }

    @Test
    public void failedUploadOrOcrShowsItsMessageAndRetrySucceeds() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class).putExtra(SuperActivity.ORDER_TYPE, "auth");
        final SuperActivity a = Robolectric.buildActivity(SuperActivity.class, intent).setup().get();
        // Tapping next before any photo only shows a tip.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请先拍摄身份证正反面", text(a, R.id.tv_tip));
        SdkRun.shoot(a, R.id.iv_id_front);
        SdkRun.shoot(a, R.id.iv_id_back);

        // A stopped server makes the upload fail, which shows as a network error tip.
        server.stop();
        a.findViewById(R.id.btn_next).performClick();
        StandIn.until(() -> text(a, R.id.tv_tip).contains("网络异常"));

        server = StandIn.start();
        // The upload succeeds but names a file the server never stored, so the front-side reading
        // fails.
        server.route("/idsafe/api/upload_file", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ret_code", "000000");
            reply.put("filename", "never_stored.jpg");
            return reply;
        });
        a.findViewById(R.id.btn_next).performClick();
        StandIn.until(() -> text(a, R.id.tv_tip).contains("人像面识别失败"));

        // A fresh server drops the route above, so the same photos now read through to the confirm
        // screen.
        server.stop();
        server = StandIn.start();
        a.findViewById(R.id.btn_next).performClick();
        StandIn.until(() -> a.findViewById(R.id.et_name) != null);
        assertNotNull(a.findViewById(R.id.et_id));
        assertEquals("李四", text(a, R.id.et_name));
    }
}
