package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

/** Test helper for the verification screens: a newly registered customer, logged in, and the dialogs they see. */
final class NewCustomer {

    private NewCustomer() {
    }

    /** Customer "2" (phone 13800000002) with no step done, stored in SharedPreferences "data" as a login does. */
    static Map<String, Object> login(StandInServer server) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("customerId", "2");
        c.put("phone", "13800000002");
        c.put("password", "123456");
        c.put("realName", false);
        c.put("contacts", false);
        c.put("mobileStatus", 0L);
        c.put("sesame", false);
        c.put("sesameNeedUpdate", false);
        server.list("customers").add(c);
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("customerId", "2").putString("phone", "13800000002").commit();
        return c;
    }

    /** The message of the latest prompt dialog, or null while another dialog (the loading view) is the latest. */
    static String dialogMessage() {
        View message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** Taps the view and returns the message of the new prompt that it brings up, waiting for a server reply. */
    static String tap(Activity activity, int id) {
        final Dialog before = ShadowDialog.getLatestDialog();
        StandIn.click(activity.findViewById(id));
        StandIn.until(() -> ShadowDialog.getLatestDialog() != before && dialogMessage() != null);
        return dialogMessage();
    }

    /** Whether a loading view (R.layout.ky_loading) is still on screen. */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.loading_text) != null) return true;
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
