/*
 * Verifies the user's mobile carrier account by posting the service password and, when the server
 * asks for it, an SMS code, to a remote credit service. Each click on the step button sends the
 * password through requestMobile, or only the SMS code through mobileData when mobileDataSing is
 * 4. The network callbacks store the server's code, message and reqId in fields and then post a
 * message to handler. The handler dismisses the loading dialog, shows a prompt, changes the
 * visibility of the SMS code row, or finishes with result 200. Any request must call open first,
 * because most handler cases dismiss the builder that open creates.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.Loading.KyLoadingBuilder;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.FeedBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * Verification screen that the caller starts for a result; setResult(200) is used only after the
 * password or SMS check passes.
 */
public class MobileDataActivity02 extends Activity implements View.OnClickListener{
    public static String TAG="MobileDataActivity02";

    private ImageView img_back;
    private Button step_btn;
    private TextView title;

    private TextView phoneCode;//手机号码
    private EditText servicePassword;//服务密码
    private EditText identifyingCode;//验证码

    private SharedPreferences preferences;
    private String customerId;
    private String phone;
    private KyLoadingBuilder builder;
    private RelativeLayout relative_Code;//验证码布局

    /**
     * Starts at 0, which the click handler treats like 3, so the first submit always goes through
     * requestMobile; only requestMobile's callbacks change it.
     */
    private int mobileDataSing=0;//运营商验证步骤标识 3：重新验证服务密码，4：提交短信验证码，8：验证通过
    public FeedBankDialog feedBankDialog = null;
    /**
     * Set from the "msg" field of a failed password response and shown by handler case 297.
     */
    private String requestMobileMsg;//服务密码验证错误信息
    /**
     * String form of the last server code; handler case 297 parses it, so requestError sets it
     * before posting 297.
     */
    private String codeOne="";
    /**
     * Taken from the "data" field of a failed password response and sent back with the SMS code,
     * which ties the SMS step to that request.
     */
    public String reqId = "";
    private boolean success;
    /**
     * Integer form of the last error code; requestMobile reads it to decide whether the SMS code
     * and reqId go out empty.
     */
    public int code;
    public String  smsCode;



    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                //短信验证失败
                case 1:
                    builder.dismiss();
                    myfeedBankDialog("提示",msg.obj.toString());
                    break;
                // Network failure from either request; msg.obj carries the text to show.
                case 292:
                    builder.dismiss();
                    myfeedBankDialog("提示",msg.obj.toString());
                    break;
                //输入校验提示
                case 294:
                    myfeedBankDialog("提示",msg.obj.toString());
                    break;
                //服务密码验证成功
                case 304:
                    builder.dismiss();
                    relative_Code.setVisibility(View.INVISIBLE);
                    setResult(200);
                    finish();
                    break;
                case 297:
                    // Parses the code that requestError stored, for example "3014", giving 3014,
                    // which takes the second branch and shows the SMS row.
                    int code=Integer.parseInt(codeOne);
                    //根据错误码决定是否显示验证码输入框
                    if(code==3069){
                        relative_Code.setVisibility(View.VISIBLE);
                        builder.dismiss();
                        myfeedBankDialog("提示",requestMobileMsg);
                    }else if(code==3014){
                        relative_Code.setVisibility(View.VISIBLE);
                        builder.dismiss();
                        myfeedBankDialog("提示",requestMobileMsg);
                    }else if(code==4205){
                        relative_Code.setVisibility(View.INVISIBLE);
                        builder.dismiss();
                        myfeedBankDialog02("提示",requestMobileMsg);
                    }else if(code==4201){
                        relative_Code.setVisibility(View.INVISIBLE);
                        builder.dismiss();
                        myfeedBankDialog02("提示",requestMobileMsg);
                    }else{
                        relative_Code.setVisibility(View.INVISIBLE);
                        builder.dismiss();
                        myfeedBankDialog("提示",requestMobileMsg);
                    }
                    break;
                case 305:
                    builder.dismiss();
                    break;
                //短信验证成功
                case 291:
                    builder.dismiss();
                    setResult(200);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads customerId and phone from the "data" preferences, using "" when they are absent,
     * before the views that display them are bound.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_data_activity);

        // Requests dark status-bar icons on newer platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId=preferences.getString("customerId", "");
        phone=preferences.getString("phone", "");

        initView();
    }

    private void initView(){
        title = (TextView) findViewById(R.id.title);
        title.setText("运营商认证");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        step_btn = (Button)findViewById(R.id.step_btn);
        step_btn.setOnClickListener(this);
        phoneCode = (TextView)findViewById(R.id.phoneCode);
        // The stored phone number is shown only in masked form, produced by Utils.
        String phoneString = Utils.replacePhoneWithAsterisk(phone);
        phoneCode.setText(phoneString);
        servicePassword = (EditText)findViewById(R.id.servicePassword);
        identifyingCode = (EditText)findViewById(R.id.identifyingCode);
        relative_Code = (RelativeLayout)findViewById(R.id.relative_Code);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        Message msg;
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.step_btn:
                // Submission runs only when Utils.isFastClick returns true, so the button ignores
                // the clicks it rejects.
                if(Utils.isFastClick()){
                    String password=servicePassword.getText().toString().trim();
                    smsCode=identifyingCode.getText().toString().trim();
                    // The password must have at least 6 characters unless the SMS step (4) is
                    // active, where the password is not checked. For example, "12345" at step 0
                    // gives the "服务密码格式不正确" prompt.
                    if(password.length()>=6 || mobileDataSing == 4){
                        if(mobileDataSing != 4 && (password==null || password.length()<1)){
                            msg = handler.obtainMessage();
                            msg.obj = "请输入服务密码";
                            msg.what = 294;
                            msg.sendToTarget();
                            return;
                        }else{
                            // Step 4 sends only the SMS code. Steps 3 and 0 both resend the
                            // password together with whatever SMS code was typed.
                            if(mobileDataSing == 4){
                                //验证短信
                                mobileData(smsCode);
                            }else if(mobileDataSing == 3){
                                requestMobile(password,smsCode);
                            }else{
                                requestMobile(password,smsCode);
                            }
                        }
                    }else{
                        msg = handler.obtainMessage();
                        msg.obj = "服务密码格式不正确";
                        msg.what = 294;
                        msg.sendToTarget();
                        return;
                    }
                }
                break;
            default:

                break;

        }
    }

    /**
     * 运营商服务密码验证
     */
    private void requestMobile(String servicePassword,String smsCode){
        Map<String, Object> map =new HashMap<String, Object>();
        map.put("customerId", customerId);
        map.put("password", servicePassword);
        // After error code 4205 or 4201 the SMS code and reqId are sent as empty strings.
        // Otherwise the typed code and the reqId from the last error are sent.
        if(code==4205||code==4201){
            map.put("smsCode","");
            map.put("reqId","");
        }else{
            map.put("smsCode", smsCode);
            map.put("reqId", reqId);
        }
        // Creates the loading dialog before posting, so the builder exists when the handler
        // dismisses it.
        open();
        HttpManager.getManager().postRequest(map,"https://credit.app.example/mobile/api/requestMobileData", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG,"requestMobile=======requestBegin===");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG,"requestMobile======" + e);
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                // Any success response sets step 8 and posts 304, and the screen then finishes
                // with result 200 whatever the code value.
                success = obj.getBoolean("success");
                codeOne=obj.getString("code");
                mobileDataSing = 8;
                Message msg = handler.obtainMessage();
                msg.what = 304;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject obj) {
                success = obj.getBoolean("success");
                // Only a body with success false updates the state and posts 297. Otherwise this
                // callback posts nothing.
                if (!success) {
                    requestMobileMsg = obj.getString("msg");
                    codeOne = obj.getString("code");
                    code = Integer.parseInt(codeOne);
                    reqId = obj.getString("data");
                    // 3069, 4205 and 4201 set step 3, so the next click resends the password. 3014
                    // sets step 4, so the next click sends only the SMS code. Other codes leave
                    // the step unchanged.
                    if(code == 3069){
                        mobileDataSing = 3;
                    }else if(code == 3014){
                        mobileDataSing = 4;
                    }else if(code == 4205){
                        mobileDataSing = 3;
                    }else if(code == 4201){
                        mobileDataSing = 3;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 297;
                    msg.sendToTarget();
                }
            }
            @Override
            public void requestEnd() {
                Log.i(TAG,"requestEnd======");
            }
        });


    }
    //弹出等待
    public void open() {
        // Each call makes a new builder and replaces the field. Outside touches and the back key
        // cannot close it, so only a handler dismiss does.
        builder = new  KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading04);
        builder.setText("认证中,请稍后");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(false);
        builder.show();
    }

    //验证短信验证码
    private void mobileData(String smsCode){
        // Verifies the SMS code against the reqId from the earlier password failure. Success posts
        // 291, which finishes with result 200. A server error posts 1 with the server's message.
        open();
        Map<String, Object> map =new HashMap<String, Object>();
        map.put("customerId", customerId);
        map.put("smsCode", smsCode);
        map.put("reqId", reqId);
        HttpManager.getManager().postRequest(map, "https://credit.app.example/mobile/api/verifyAuthSms", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG,"mobileData===11====requestBegin===");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG,"mobileData======" + e);
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                success = obj.getBoolean("success");
                Message msg = handler.obtainMessage();
                msg.obj = obj.getString("msg");
                msg.what = 291;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject obj) {
                // The server's "msg" text is passed as the dialog content for handler case 1.
                Message msg = handler.obtainMessage();
                msg.obj = obj.getString("msg");
                msg.what = 1;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {


            }
        });

    }


    /**
     * 提示弹窗，确定后清空验证码
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void myfeedBankDialog(String title, String contentMSG) {
        //1、使用Dialog、设置style
        feedBankDialog = new FeedBankDialog(this);
        //2、为Dialog设置数据
        feedBankDialog.setTitle(title);
        feedBankDialog.setMessage(contentMSG);
        // Confirming clears only the SMS code field, so the user can type a new code while the
        // password stays.
        feedBankDialog.setYesOnclickListener("确定", new FeedBankDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                feedBankDialog.dismiss();
               identifyingCode.setText("");
            }
        });
        //3.显示Dialog
        if(feedBankDialog == null){
            feedBankDialog.create();
        }
        // The field was just replaced by a new dialog, so this check looks at that new instance.
        if(feedBankDialog != null && !feedBankDialog.isShowing()){
            feedBankDialog.show();
        }

    }

    /**
     * 提示弹窗，确定后清空服务密码
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void myfeedBankDialog02(String title, String contentMSG) {
        //1、使用Dialog、设置style
        feedBankDialog = new FeedBankDialog(this);
        //2、为Dialog设置数据
        feedBankDialog.setTitle(title);
        feedBankDialog.setMessage(contentMSG);
        // Confirming clears the service password field, as used after codes 4205 and 4201.
        feedBankDialog.setYesOnclickListener("确定", new FeedBankDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                feedBankDialog.dismiss();
                servicePassword.setText("");
            }
        });
        //3.显示Dialog
        if(feedBankDialog == null){
            feedBankDialog.create();
        }
        if(feedBankDialog != null && !feedBankDialog.isShowing()){
            feedBankDialog.show();
        }

    }



}
