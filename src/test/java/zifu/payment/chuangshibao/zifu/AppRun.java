/*
 * Runs the start of the app by hand. It grants six runtime permissions beforehand, builds the
 * landing screen and moves the main looper ahead in 200 ms steps until that screen starts its next
 * one. It then builds MainActivity and waits for user_customer_time to be filled before printing.
 * print walks each visible view tree depth first and writes out every TextView that has text.
 */
package zifu.payment.chuangshibao.zifu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zifu.payment.chuangshibao.zifu.Activity.LandingPageActivity;

/**
 * Starts the app in its host, Robolectric, against the server that -Dzifu.server names, and prints what its first
 * screens hold (README). Not part of the test suite: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS);
        final LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        print("LandingPageActivity", landing);
        StandIn.until(() -> {
            // idleFor moves the paused looper clock ahead by 200 ms on each pass, so messages
            // posted with a delay come due; the idle inside StandIn.until only runs what is due
            // now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(landing).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(landing).getNextStartedActivity();
        System.out.println("next: " + next.getComponent().getClassName());
        // MainActivity is built on its own, not from the intent the landing screen started, so no
        // extras from that intent reach it.
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The screen counts as loaded once this text is non-empty, since it is filled only after
        // the looper has run.
        StandIn.until(() -> ((TextView) main.findViewById(R.id.user_customer_time)).length() > 0);
        print("MainActivity", main);
    }

    private static void print(String name, Activity activity) {
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible ends its whole branch: none of its children is printed
        // either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button and EditText are TextViews too, so their text is printed as well.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
