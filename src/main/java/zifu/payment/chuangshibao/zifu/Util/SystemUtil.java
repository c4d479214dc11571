/*
 * Reads device details: the model from Build, and the IMEI from TelephonyManager, but only once
 * READ_PHONE_STATE is granted.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class SystemUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 手机 IMEI,需要 READ_PHONE_STATE 权限;没有权限或取不到时返回 null
     */
    public static String getIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // A SecurityException from getDeviceId is mapped to null, the same result as a missing
        // permission.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
