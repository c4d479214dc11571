/*
 * Holds two static helpers: one renders a millisecond timestamp string as date and time in the
 * device's default time zone, the other asks ConnectivityManager whether the active network is
 * connected.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss,不是时间戳时原样返回
     */
    public static String strChangeNormalStrMsg(String time) {
        try {
            // Long.parseLong rejects null and non-digit text with NumberFormatException, so "abc"
            // or null come back unchanged while "1500000000000" is formatted.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
