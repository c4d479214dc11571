/*
 * Shows the same title, message and button layout as CustomDialog, with nothing added.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;

/**
 * 与 CustomDialog 相同的提示框
 */
public class ApyCustomDialog extends CustomDialog {

    public ApyCustomDialog(Context context) {
        super(context);
    }
}
