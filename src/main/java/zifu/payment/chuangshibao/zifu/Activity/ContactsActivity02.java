/*
 * Collects one contact's name and phone number, checks that both are filled in, and posts them
 * through HttpManager with the customerId stored in preferences. On success it sets result code
 * 200 and closes. A server error shows the reply's msg in a dialog, and a network failure is only
 * logged.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 联系人认证: 填写一位联系人的姓名和电话,提交成功后返回 200
 */
public class ContactsActivity02 extends Activity implements View.OnClickListener {
    /**
     * Log tag used by the failure callback.
     */
    public static String TAG = "ContactsActivity02";

    private TextView title;
    private ImageView img_back;
    private EditText contactName;
    private EditText contactPhone;
    private Button contacts_btn;

    private String customerId;
    private PublicBankDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity02);
        if (Build.VERSION.SDK_INT >= 19) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        // Read once at creation; with nothing saved it is the empty string and is still sent.
        customerId = preferences.getString("customerId", "");
        // One dialog helper serves both the input prompts and the server error message.
        dialog = new PublicBankDialog();

        title = (TextView) findViewById(R.id.title);
        title.setText("联系人信息");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        contactName = (EditText) findViewById(R.id.contactName);
        contactPhone = (EditText) findViewById(R.id.contactPhone);
        contacts_btn = (Button) findViewById(R.id.contacts_btn);
        contacts_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.contacts_btn:
                // When Utils.isFastClick returns false, the tap is ignored.
                if (Utils.isFastClick()) {
                    // Both values are trimmed, so a field holding only spaces counts as empty.
                    String name = contactName.getText().toString().trim();
                    String phone = contactPhone.getText().toString().trim();
                    // The name is checked first, so with both fields empty only the name prompt
                    // shows.
                    if (Utils.isEmpty(name)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入联系人姓名", "确定");
                    } else if (Utils.isEmpty(phone)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入联系人电话", "确定");
                    } else {
                        saveContacts(name, phone);
                    }
                }
                break;
        }
    }

    //提交联系人
    private void saveContacts(String name, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("contactName", name);
        // The phone number is sent as typed, apart from trimming, with no format check.
        map.put("contactPhone", phone);
        HttpManager.getManager().postRequest(map, "https://api.lender.example/customer/api/saveContacts", new RequestCallBack() {
            // requestBegin and requestEnd do nothing, so no loading state is shown during the
            // request.
            @Override
            public void requestBegin() {
            }

            @Override
            public void requestFailure(IOException e) {
                // A network failure only writes a log line; the user sees no message and the
                // screen stays open.
                Log.i(TAG, "saveContacts======" + e);
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                // The starting screen receives result code 200 only when the contact was saved.
                setResult(200);
                finish();
            }

            @Override
            public void requestError(JSONObject obj) {
                // A server rejection shows the reply's msg field and keeps the screen open for a
                // correction.
                dialog.myfeedBankDialog(ContactsActivity02.this, "提示", obj.getString("msg"), "确定");
            }

            @Override
            public void requestEnd() {
            }
        });
    }
}
