/*
 * Drives MainActivity's My page under Robolectric. Login state comes from the "data"
 * SharedPreferences. With no customerId, the page shows the login row, and each guarded row
 * answers with a must-log-in dialog. With customerId and phone written before setup, it shows the
 * header instead. The contact-sheet test follows a call from the tap, through the permission
 * request, to the dial intent. Each test has its own StandInServer, which serves the page's
 * service details.
 */
package zifu.payment.chuangshibao.zifu.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

/** The My page in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserFragentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsLoginRowAndAsksToLogInFirst() {
        // Nothing is written to the data preferences, and Robolectric gives each test a fresh
        // application, so the page starts logged out.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_long).getVisibility());
        // The service-hours text appears only after the looper runs, so the test waits before
        // reading it.
        StandIn.until(() -> text(activity.getWindow().getDecorView(), R.id.user_customer_time).length() > 0);
        assertEquals("(在线时间09:00-18:00)", text(activity.getWindow().getDecorView(), R.id.user_customer_time));
        // Each of the three rows is tried in turn; its dialog is dismissed so that the next row's
        // dialog is the latest one read.
        for (int row : new int[]{R.id.feed_back, R.id.user_content, R.id.user_orderLayout}) {
            StandIn.click(activity.findViewById(row));
            assertEquals("您还没登录请先登录!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // None of the rows may have opened a screen: getNextStartedActivity gives null when
        // nothing was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsNameOrUnverifiedAndMaskedPhone() {
        // commit writes at once, so the values are in place when the activity is set up on the
        // next step.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("customerId", "1").putString("phone", "13800000001").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_long).getVisibility());
        assertEquals("未认证", text(activity.getWindow().getDecorView(), R.id.my_header_name));
        // The middle four digits are masked: 13800000001 becomes 138 + **** + 0001.
        assertEquals("138****0001", text(activity.getWindow().getDecorView(), R.id.my_header_mobile));
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("name", "张三").commit();
        // The name is written after setup, and pausing and resuming the activity is what is
        // expected to bring it onto the header.
        controller.pause().resume();
        assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.my_header_name));
    }

    /** The first call: CALL_PHONE is asked for, and allowing it dials at once. */
    @Test
    public void contactSheetHidesEmptyRowsAndDialsAfterAsking() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StandIn.until(() -> text(activity.getWindow().getDecorView(), R.id.user_customer_time).length() > 0);
        StandIn.click(activity.findViewById(R.id.user_customer_telephone));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // As the test's name has it, an empty contact value hides its row: here the QQ row is gone
        // while WeChat stays.
        assertEquals(View.GONE, sheet.findViewById(R.id.circleQQ).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.serviceWx).getVisibility());
        assertEquals("4000000013", text(sheet, R.id.servicePhone));
        StandIn.click(sheet.findViewById(R.id.layout_servicePhone));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打4000000013吗?", text(ask.getWindow().getDecorView(), R.id.dialog_message));
        StandIn.click(ask.findViewById(R.id.dialog_yes));
        // Tapping yes does not call yet; it only asks for CALL_PHONE, which Robolectric records
        // and also shows as a started REQUEST_PERMISSIONS intent.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Granting the permission and then calling onRequestPermissionsResult by hand plays the
        // user allowing it; the dial intent has to follow straight from that callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the one the sheet showed in servicePhone, given as a tel: URI.
        assertEquals("tel:4000000013", dial.getDataString());
    }
}
