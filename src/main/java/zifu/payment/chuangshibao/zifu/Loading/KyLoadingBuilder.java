/*
 * Wraps a Dialog in the MyDialog style around an icon-and-text layout that is inflated once in the
 * constructor. The setters change the live views and dialog flags directly, so they take effect
 * whether called before or after show.
 */
package zifu.payment.chuangshibao.zifu.Loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.R;

/**
 * 加载框: 图标加一行文字
 */
public class KyLoadingBuilder {

    private final Dialog dialog;
    private final ImageView icon;
    private final TextView text;

    public KyLoadingBuilder(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.ky_loading, null);
        icon = view.findViewById(R.id.loading_icon);
        text = view.findViewById(R.id.loading_text);
        dialog.setContentView(view);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(String msg) {
        text.setText(msg);
    }

    public void setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
    }

    public void setBackTouchable(boolean touchable) {
        // On Dialog, a later setCanceledOnTouchOutside(true) turns cancelling back on, so the
        // order of these two setters matters when both are used.
        dialog.setCancelable(touchable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
