/*
 * Signs a user in with phone and password. onClick checks that both trimmed fields are non-empty,
 * then login posts them through HttpManager. On success the returned customerId, phone and name
 * are saved in the private "data" preferences and also handed back as the activity result, and
 * then the screen closes. A server-side error shows the response's msg in a PublicBankDialog,
 * while a transport failure produces no visible reaction.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
 * 登录界面: 未注册的手机号登录时即注册,成功后返回 800
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    public static String TAG = "LoginActivity";
    private EditText login_phone, login_password;
    /**
     * One PublicBankDialog instance serves every prompt on this screen, both the validation
     * messages and the server errors.
     */
    private PublicBankDialog dialog = new PublicBankDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ((TextView) findViewById(R.id.title)).setText("登录");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.login_protocol://用户协议
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.login_btn:
                // The whole branch, validation included, is skipped whenever Utils.isFastClick
                // returns false, so no request is sent for that tap.
                if (Utils.isFastClick()) {
                    // Both inputs are trimmed first, so a field holding only spaces reaches the
                    // Utils.isEmpty checks as an empty string.
                    String phone = login_phone.getText().toString().trim();
                    String password = login_password.getText().toString().trim();
                    // Phone is checked before password, so when both are empty only the phone
                    // prompt appears.
                    if (Utils.isEmpty(phone)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入手机号!", "确定");
                    } else if (Utils.isEmpty(password)) {
                        dialog.myfeedBankDialog(this, "提示", "请输入密码!", "确定");
                    } else {
                        login(phone, password);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // The map values become form fields, and HttpManager turns each one into its string form
        // before sending.
        HttpManager.getManager().postRequest(map, "http://api.example/customer/api/login", new RequestCallBack() {
            @Override
            public void requestBegin() {
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                // The success body is expected to carry a "data" object. Its customerId, phone and
                // name are each read twice: once for storage and once for the result intent.
                JSONObject data = obj.getJSONObject("data");
                // MsgActivity later reads customerId from this same "data" preferences file, so
                // the key names here must stay in step with it.
                SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor.putString("customerId", data.getString("customerId"));
                editor.putString("phone", data.getString("phone"));
                editor.putString("name", data.getString("name"));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a screen opened next already sees the new values.
                editor.apply();
                Intent intent = new Intent();
                intent.putExtra("customerId", data.getString("customerId"));
                intent.putExtra("phone", data.getString("phone"));
                // The name is stored under "name" in preferences but travels under "userName" in
                // the intent, so a caller reading the result must use "userName".
                intent.putExtra("userName", data.getString("name"));
                // Result code 800 and this intent go to the activity that started this one for a
                // result, and setResult must come before finish to be delivered.
                setResult(800, intent);
                finish();
            }

            @Override
            public void requestFailure(IOException e) {
            }

            @Override
            public void requestError(JSONObject obj) {
                // The server's msg field is shown unchanged as the dialog text.
                dialog.myfeedBankDialog(LoginActivity.this, "提示", obj.getString("msg"), "确定");
            }

            @Override
            public void requestEnd() {
            }
        });
    }
}
