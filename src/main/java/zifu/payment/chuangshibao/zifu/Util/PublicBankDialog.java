/*
 * Shows a new one-button FeedBankDialog on each call, with the given title, message and button
 * text. The button dismisses it, and since no no-listener is set, the second button stays hidden.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;

/**
 * 只有一个按钮的通用提示框,点击按钮关闭
 */
public class PublicBankDialog {

    public void myfeedBankDialog(Context context, String title, String message, String yes) {
        final FeedBankDialog feedBankDialog = new FeedBankDialog(context);
        feedBankDialog.setTitle(title);
        feedBankDialog.setMessage(message);
        feedBankDialog.setYesOnclickListener(yes, new FeedBankDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                feedBankDialog.dismiss();
            }
        });
        feedBankDialog.show();
    }
}
