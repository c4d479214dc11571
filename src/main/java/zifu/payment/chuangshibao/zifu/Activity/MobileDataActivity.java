/*
 * Runs a two-step mobile carrier authentication screen. The first step posts the service password
 * for the stored customer id; if the server answers through the error path with a uuid, the next
 * click posts that uuid with the SMS code. The network callbacks save results into fields
 * (success, codeOne, requestMobileMsg, jsonObject, mobileDataBean, mobileDataSing) and send a
 * numbered Message to handler, which does the view work: dismissing the loading view, showing a
 * FeedBankDialog or finishing. mobileDataSing picks the step on each click, so the first request
 * must yield a uuid before the verify call can run. Each step's success path finishes the activity
 * with result code 200.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.app.Dialog;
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

import zifu.payment.chuangshibao.zifu.BaseBean.MobileDataBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.Loading.KyLoadingBuilder;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.CustomDialog;
import zifu.payment.chuangshibao.zifu.Util.FeedBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;
import zifu.payment.chuangshibao.zifu.Util.WeiboDialogUtils;

/**
 * 注释:运营商认证
 */

public class MobileDataActivity extends Activity implements View.OnClickListener {
    private SharedPreferences preferences;

    /**
     * Read once in onCreate from the "data" preferences; both default to an empty string when the
     * key is absent, and phone is only shown masked.
     */
    private String customerId;
    private String phone;
    private Button step_btn;
    private EditText servicePassword;
    private EditText identifyingCode;
    private RelativeLayout relative_Code;
    private TextView  phoneCode;
    private ImageView img_back;
    public FeedBankDialog feedBankDialog;
    private TextView title;
    private CustomDialog selfDialog;
    /**
     * Holds the "data" object of the last requestMobile error response; the 297 handler case reads
     * null here as no uuid returned and keeps the SMS code row hidden.
     */
    private JSONObject jsonObject;
    private String requestMobileMsg;
    //获取是否成功标志
    private boolean success;
    //请求运营商数据的返回码
    private  int codeOne;
    //为3时已拿到uuid,下一步提交短信验证码
    private int   mobileDataSing=0;
    /**
     * Filled only in requestMobile's error path with the uuid and inner code from "data";
     * mobileData reads its uuid, which is why that call is reached only once mobileDataSing is 3.
     */
    private MobileDataBean.DataBean  mobileDataBean;
    /**
     * Replaced by each open() call, so handler dismisses whichever loading view was opened last.
     */
    private KyLoadingBuilder builder;
    public static String TAG="MobileDataActivity";
    private Dialog mWeiboDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_data_activity);
        // 状态栏使用浅色模式
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Both values must be loaded before initView, which masks phone for display.
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId = preferences.getString("customerId", "");
        phone = preferences.getString("phone", "");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("运营商认证");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        step_btn = (Button) findViewById(R.id.step_btn);
        step_btn.setOnClickListener(this);
        phoneCode = (TextView) findViewById(R.id.phoneCode);
        phoneCode.setText(Utils.replacePhoneWithAsterisk(phone));
        servicePassword = (EditText) findViewById(R.id.servicePassword);
        identifyingCode = (EditText) findViewById(R.id.identifyingCode);
        relative_Code= (RelativeLayout) findViewById(R.id.relative_Code);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.step_btn:
                // trim() makes a password of only spaces count as empty, so it gets the prompt
                // instead of a request.
                String servicePassword1 = servicePassword.getText().toString().trim();
                String identifyingCode1 = identifyingCode.getText().toString().trim();

                if (servicePassword1 == null || servicePassword1.length() < 1) {
                    // Case 294 shows the prompt without dismissing a loading view, since none has
                    // been opened for this click.
                    Message msg = handler.obtainMessage();
                    msg.obj = "请输入服务密码";
                    msg.what = 294;
                    msg.sendToTarget();
                } else {
                    // 3 means the previous requestMobile error carried a uuid, so this click
                    // submits the SMS code with the password again as queryPwd; any other value (0
                    // at start, 8 after success) repeats the first request. Example: a first click
                    // whose error response has data {uuid, code} sets 3, so the second click calls
                    // mobileData.
                    if (mobileDataSing== 3) {
                        mobileData(identifyingCode1, servicePassword1);
                    } else {
                        requestMobile(servicePassword1);
                    }
                }
                break;
        }
    }

    /**
     * Shows a CustomDialog with the given title and message; each button dismisses it.
     */
    private void myDialog(final int diaMark, final String code, final String title, String message, final String servicePassword) {
        selfDialog = new CustomDialog(MobileDataActivity.this);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (diaMark == 1) {
                } else if (diaMark == 2) {

                }
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();

    }
    /**
     * Posts customerId and the service password, opening the loading view first; each callback
     * outcome is routed through handler, where that view is dismissed.
     */
    private void requestMobile(String servicePassword1 ) {
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("password", servicePassword1);
        open();
        HttpManager.getManager().postRequest(map, "https://credit.example/mobile/api/requestMobileData", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG, "requestMobile=======requestBegin===");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG, "requestMobile======" + e);
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // Accepted without an SMS step: the flag becomes 8 and case 304 closes the screen
                // with result 200.
                success = jsonObject.getBoolean("success");
                codeOne = jsonObject.getInteger("code");
                mobileDataSing = 8;
                Log.i(TAG, "requestMobile===requestSuccess==请求获取获取验证码=" + jsonObject.toString());
                Message msg = handler.obtainMessage();
                msg.what = 304;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject jsonObject) {
                Log.i(TAG, "requestMobile===requestError===" + jsonObject.toString());
                // Only a response with success false is processed; its msg and outer code are kept
                // for the 297 handler case.
                success = jsonObject.getBoolean("success");
                if (!success) {
                    requestMobileMsg = jsonObject.getString("msg");
                    codeOne = jsonObject.getInteger("code");
                    mobileDataBean = new MobileDataBean.DataBean();
                    // When data is present it supplies the uuid needed by the verify call and an
                    // inner code, and only then does mobileDataSing become 3; an error without
                    // data leaves mobileDataSing unchanged.
                    MobileDataActivity.this.jsonObject = jsonObject.getJSONObject("data");
                    if (MobileDataActivity.this.jsonObject != null) {
                        mobileDataBean.setUuid(MobileDataActivity.this.jsonObject.getString("uuid"));
                        mobileDataBean.setCode(MobileDataActivity.this.jsonObject.getInteger("code"));
                        mobileDataSing= 3;
                    }
                    Message msg01 = handler.obtainMessage();
                    msg01.what = 297;
                    msg01.sendToTarget();

                }
            }

            @Override
            public void requestEnd() {
                Log.i(TAG, "requestEnd======");
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }

    /**
     * Outside touches and back are disabled, so the loading view stays until handler calls
     * builder.dismiss().
     */
    public void open() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading04);
        builder.setText("认证中,请稍后");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(false);
        builder.show();
    }

    /**
     * Second step: posts customerId, the stored uuid, the SMS code as captcha and the service
     * password as queryPwd. mobileDataBean must already be set, which onClick ensures by calling
     * this only when mobileDataSing is 3.
     */
    private void mobileData(String captchaYZM, String queryPwd) {
        open();
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("uuid", mobileDataBean.getUuid());
        map.put("captcha", captchaYZM);
        map.put("queryPwd", queryPwd);
        HttpManager.getManager().postRequest(map, "https://credit.example/mobile/api/verifyAuthSms", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG, "mobileData===11====requestBegin===");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG, "mobileData======" + e);
                // Network failure goes to case 292, which dismisses loading and shows the message.
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // A success response ends the screen through case 291 with result 200; the msg is
                // attached but that case does not show it.
                success = jsonObject.getBoolean("success");
                Message msg = handler.obtainMessage();
                msg.obj = jsonObject.getString("msg");
                msg.what = 291;
                msg.sendToTarget();
                Log.i(TAG, "mobileData=1111==requestSuccess===" + jsonObject.toString());
            }

            @Override
            public void requestError(JSONObject jsonObject) {
                Log.i(TAG, "mobileData==1111=requestError===" + jsonObject.toString());
                // A rejection goes to case 1, which dismisses loading and shows the server msg;
                // mobileDataSing stays 3, so the user can retype the code and retry with the same
                // uuid.
                Message msg = handler.obtainMessage();
                msg.obj = jsonObject.getString("msg");
                msg.what = 1;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {

            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is bound to the main Looper and every view change below runs there, whichever thread
     * delivers the callbacks.
     */
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Reached from the verify request's error path, where a loading view is open.
                case 1:
                    builder.dismiss();
                    myfeedBankDialog("提示", msg.obj.toString());
                    break;
                case 294:
                    myfeedBankDialog("提示", msg.obj.toString());
                    break;
                case 297:
                    //返回码为201时
                    Log.i(TAG, "requestMobile===MSG_Error=================" + codeOne);
                    // Outer code 201 may carry a uuid; any other code closes the loading view and
                    // shows the server msg.
                    if (codeOne == 201) {
                        if (jsonObject == null) {
                            builder.dismiss();
                            relative_Code.setVisibility(View.INVISIBLE);
                            myfeedBankDialog("提示", requestMobileMsg);
                        } else {
                            // Showing the SMS code row lets the user type the code for the next
                            // click, which goes to mobileData.
                            relative_Code.setVisibility(View.VISIBLE);
                            builder.dismiss();
                            // Every inner code, listed or not, leads to the same dialog with the
                            // server msg; only the row visibility depends on whether data was
                            // present.
                            if (mobileDataBean.getCode() == 10001) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else if (mobileDataBean.getCode() == 10002) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else if (mobileDataBean.getCode() == 10006) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else if (mobileDataBean.getCode() == 10017) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else if (mobileDataBean.getCode() == 10018) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else if (mobileDataBean.getCode() == 10022) {
                                myfeedBankDialog("提示", requestMobileMsg);
                            } else {
                                myfeedBankDialog("提示",  requestMobileMsg);
                            }
                        }
                    } else {
                        // Any outer code other than 201 keeps the row as it was and only reports
                        // the msg.
                        builder.dismiss();
                        myfeedBankDialog("提示", requestMobileMsg);
                    }
                    break;
                //运营商认证开始
                case 304:
                    // Sent only by requestMobile's success path; the caller receives result 200
                    // just as after the SMS step.
                    builder.dismiss();
                    relative_Code.setVisibility(View.INVISIBLE);
                    setResult(200);
                    finish();
                    break;
                // Shared by both requests for network failures, each of which had opened a loading
                // view.
                case 292:
                    builder.dismiss();
                    myfeedBankDialog("提示", msg.obj.toString());
                    break;
                case 305:
                    builder.dismiss();
                    break;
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
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void myfeedBankDialog(String title,String contentMSG) {
        feedBankDialog = new FeedBankDialog(MobileDataActivity.this);
        feedBankDialog.setTitle(title);
        feedBankDialog.setMessage(contentMSG);
        feedBankDialog.setYesOnclickListener("确定", new FeedBankDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                feedBankDialog.dismiss();
                identifyingCode.setText("");
            }
        });
        if (feedBankDialog == null) {
            feedBankDialog.create();
        }
        // Shown only if not already visible.
        if (feedBankDialog != null && !feedBankDialog.isShowing()) {
            feedBankDialog.show();
        }

    }
}
