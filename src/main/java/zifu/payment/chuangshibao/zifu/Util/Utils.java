/*
 * Gathers static UI helpers: a click throttle with shared state, string checks, masking for card
 * and phone numbers, number formatting and parsing, dotted version comparison built on that
 * parsing, and HTML wrapping for web views.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.text.DecimalFormat;

public class Utils {

    // 两次点击间隔不能少于1000ms
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One value shared by every caller, so an accepted click anywhere blocks clicks everywhere for
     * the next second; it starts at 0.
     */
    private static long lastClickTime;

    /**
     * 防止重复点击: 距上次有效点击不足 1 秒时返回 false
     */
    public static boolean isFastClick() {
        // uptimeMillis does not follow wall-clock changes, so setting the clock cannot shift the
        // window.
        long curClickTime = SystemClock.uptimeMillis();
        // With the last accepted click at 5000, a click at 5800 returns false and keeps 5000; one
        // at 6000 returns true and becomes the new mark.
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (flag) {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isEmpty(String str) {
        // Only the exact text "null" counts, so " null" with a leading space is not empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 银行卡号只显示后四位: **** **** **** 1234
     */
    public static String ChangeToBankCard(String cardNumber) {
        if (isEmpty(cardNumber)) {
            return "";
        }
        // Spaces are removed first, so "6225 8800 1234 5678" becomes "**** **** **** 5678"; four
        // or fewer digits, such as "123", come back unmasked.
        String number = cardNumber.replace(" ", "");
        if (number.length() <= 4) {
            return number;
        }
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    /**
     * 手机号中间四位显示为 *: 138****5678
     */
    public static String replacePhoneWithAsterisk(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // For "13812345678" this keeps 138 and 5678; longer strings keep all text after index 7,
        // and shorter ones are returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 金额保留两位小数
     */
    public static String formatDoubleReturnString(double value) {
        // DecimalFormat rounds half-even and uses the default locale's decimal separator; 3 gives
        // "3.00".
        return new DecimalFormat("0.00").format(value);
    }

    public static double convertToDouble(String number, double defaultValue) {
        try {
            // Any failure, including a null input, returns defaultValue.
            return Double.parseDouble(number.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 客户端版本名,如 1.0
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按数字逐段比较版本名,如 9.0 早于 10.0;返回负数、0、正数
     */
    public static int compareVersion(String local, String server) {
        String[] a = local.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing or non-numeric segments count as 0 and fractions are cut off. So "1.2"
            // against "1.10" gives -1 at the second segment, and "1.0" equals "1".
            int x = i < a.length ? (int) convertToDouble(a[i], 0) : 0;
            int y = i < b.length ? (int) convertToDouble(b[i], 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 把 HTML 片段包成适配手机屏幕的完整页面
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        // bodyHTML is inserted as is; the viewport and image rule keep wide content within the
        // screen.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
