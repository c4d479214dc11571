/*
 * Dismisses a dialog only when it exists and is showing, so a null or already closed one is
 * ignored.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.app.Dialog;

public class WeiboDialogUtils {

    /**
     * 关闭加载框
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
