/*
 * Collects a bank name and a card number, checks that both are filled in, and posts them through
 * HttpManager together with the customerId stored in preferences. On success it sets result code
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
 * 添加或修改银行卡: 填写银行名称和卡号,提交成功后返回 200
 */
public class BankCardAddActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by the failure callback.
     */
    public static String TAG = "BankCardAddActivity";

    private TextView title;
    private ImageView img_back;
    private EditText add_bankName;
    private EditText add_bankCardNumber;
    private Button add_bank_btn;

    private String customerId;
    private PublicBankDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_add_activity);
        if (Build.VERSION.SDK_INT >= 19) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        // Read once at creation; with nothing saved it is the empty string and is still sent.
        customerId = preferences.getString("customerId", "");
        // One dialog helper serves both the input prompts and the server error message.
        dialog = new PublicBankDialog();

        title = (TextView) findViewById(R.id.title);
        title.setText("银行卡信息");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        add_bankName = (EditText) findViewById(R.id.add_bankName);
        add_bankCardNumber = (EditText) findViewById(R.id.add_bankCardNumber);
        add_bank_btn = (Button) findViewById(R.id.add_bank_btn);
        add_bank_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.add_bank_btn:
                // When Utils.isFastClick returns false, the tap is ignored.
                if (Utils.isFastClick()) {
                    // Input is trimmed, so a field holding only spaces counts as empty.
                    String bankName = add_bankName.getText().toString().trim();
                    String bankNumber = add_bankCardNumber.getText().toString().trim();
                    // The name is checked first, so with both fields empty only the name prompt
                    // shows.
                    if (Utils.isEmpty(bankName)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入银行名称", "确定");
                    } else if (Utils.isEmpty(bankNumber)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入银行卡号", "确定");
                    } else {
                        saveUserBankInfo(bankName, bankNumber);
                    }
                }
                break;
        }
    }

    //提交银行卡
    private void saveUserBankInfo(String bankName, String bankNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("bankName", bankName);
        // The card number is sent as typed, apart from trimming, with no format check.
        map.put("bankNumber", bankNumber);
        HttpManager.getManager().postRequest(map, "https://api.lender.example/customer/api/saveUserBankInfo", new RequestCallBack() {
            // requestBegin and requestEnd do nothing, so no loading state is shown during the
            // request.
            @Override
            public void requestBegin() {
            }

            @Override
            public void requestFailure(IOException e) {
                // A network failure only writes a log line; the user sees no message and the
                // screen stays open.
                Log.i(TAG, "saveUserBankInfo======" + e);
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                // The starting screen receives result code 200 only when the card was saved.
                setResult(200);
                finish();
            }

            @Override
            public void requestError(JSONObject obj) {
                // A server rejection shows the reply's msg field and keeps the screen open for a
                // correction.
                dialog.myfeedBankDialog(BankCardAddActivity.this, "提示", obj.getString("msg"), "确定");
            }

            @Override
            public void requestEnd() {
            }
        });
    }
}
