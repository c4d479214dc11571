/*
 * Builds a modal prompt from text and listeners stored before display. The setters only keep
 * values; onCreate, which runs when the dialog is first shown, copies them into the custom_dialog
 * layout and wires the buttons. Values set after that first show do not reach the views. The
 * second button is visible only when a no-listener was registered, and touching outside does not
 * close the dialog.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.R;

/**
 * 提示框: 标题、内容、确定按钮,设置了取消监听时再显示取消按钮
 */
public class CustomDialog extends Dialog {

    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(titleStr);
        ((TextView) findViewById(R.id.dialog_message)).setText(messageStr);
        Button yes = findViewById(R.id.dialog_yes);
        yes.setText(yesStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no yes-listener the button does nothing and the dialog stays open; closing
                // it is left to the listener.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        Button no = findViewById(R.id.dialog_no);
        // Hidden without a listener, so the call below is reached only when one was set.
        no.setVisibility(noOnclickListener == null ? View.GONE : View.VISIBLE);
        no.setText(noStr);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
