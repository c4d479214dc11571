/*
 * Opens the system app-details settings screen for this app's own package, where the user can
 * change its permissions; the given activity is what starts it.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class JumpPermissionManagement {

    /**
     * 打开本应用的权限设置页
     */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
