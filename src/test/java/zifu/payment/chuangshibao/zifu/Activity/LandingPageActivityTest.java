/*
 * Tests LandingPageActivity at startup with six permissions granted. When the server's version
 * matches, the screen opens MainActivity and finishes. A newer server version shows an update
 * dialog whose positive button opens the download address. A denied permission shows a dialog that
 * leads to the app's settings page. A stopped server or no active network each shows the
 * network-unavailable message.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

/** The app starts, checks its version and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front lets startup pass its permission step; the denial test revokes
        // READ_SMS afterwards to take the other branch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sameVersionOpensMainActivityAfterASecond() {
        final LandingPageActivity activity = Robolectric.setupActivity(LandingPageActivity.class);
        // MainActivity is started after a delay on the main looper. Each poll advances the looper
        // clock by 200 ms until a started activity shows up.
        StandIn.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionAsksToUpdateAndOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionName is lowered to 9.0 and the server's version record is replaced,
        // so the startup check finds a mismatch and shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.0";
        server.map("appVersion").put("version", "13,10.0");
        LandingPageActivity activity = Robolectric.setupActivity(LandingPageActivity.class);
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued before the started VIEW intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.lender.example/zifu.apk", view.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionExplainsAndOffersSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        final LandingPageActivity activity = Robolectric.setupActivity(LandingPageActivity.class);
        StandIn.until(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This discards the activity start recorded so far, so the last getNextStartedActivity
        // call reads the intent the settings button starts.
        shadowOf(activity).getNextStartedActivity();
        // An int array starts at 0, which is PERMISSION_GRANTED, so only the last requested
        // permission is reported as denied.
        int[] grants = new int[request.requestedPermissions.length];
        grants[grants.length - 1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void failedVersionCheckSaysSo() {
        // The server is stopped before the screen starts, so the version request fails and the
        // screen reports it with the network message.
        server.stop();
        Robolectric.setupActivity(LandingPageActivity.class);
        StandIn.until(() -> NewCustomer.dialogMessage() != null);
        assertEquals("网络不可用!", NewCustomer.dialogMessage());
    }

    @Test
    public void noNetworkShowsThePrompt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the message is checked right after setup with no wait, so the
        // screen must show it without sending any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(LandingPageActivity.class);
        assertEquals("网络不可用!", NewCustomer.dialogMessage());
    }
}
