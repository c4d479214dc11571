/*
 * Shows the signed-in customer's progress through five verification steps (real name, contacts,
 * carrier, Sesame score, bank card) and lets them open a step or start an application. onCreate
 * reads customerId from the private "data" preferences and binds the views only when it is
 * non-empty. Each onResume posts two requests keyed by that id. The first parses userInfoBean and
 * sends message 293 so the handler repaints the status labels. The second stores a result code in
 * the static verifyCodeBean, which the apply button reads. The click handlers open a step only
 * once the steps before it are done, and otherwise show a notice through PublicBankDialog.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.VerifyCodeBean;
import zifu.payment.chuangshibao.zifu.BaseBean.userVerificationInfoBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id serves the back arrow,
 * the five step rows and the apply button.
 */
public class MyDataActivity extends Activity implements View.OnClickListener{

    public static String TAG = "MyDataActivity";
    private ImageView image_back;
    private TextView title;
    private Button btn_application;

    /**
     * Read once in onCreate. An empty value leaves the views unbound and stops both network
     * requests from being sent.
     */
    private String customerId;
    private SharedPreferences preferences;
    /**
     * Created in initView; every notice on this screen goes through its myfeedBankDialog with a
     * title, a message and a button text.
     */
    private PublicBankDialog dialog;

    /**
     * Holds the int extra "mark" from the launching intent, 0 when it is absent.
     */
    private int markID;

    /**
     * Latest parsed status of the five steps. It is null until the first response whose success
     * flag is true, and a later response with success false leaves it unchanged. Both onClick and
     * the handler stop early while it is null, so taps before the first answer do nothing.
     */
    private userVerificationInfoBean.DataBean userInfoBean;

    private LinearLayout realName;
    private LinearLayout contacts_telephone;
    private LinearLayout Sesameseed;
    private LinearLayout bankCard;
    private LinearLayout carrierOperator;

    private TextView realTextName;
    private TextView contacts;
    private TextView sesameInfo;
    private TextView bankNumber;
    private TextView mobileData;
    private TextView sesameInfo_update;

    /**
     * Static, so it outlives this activity and is shared by every instance. Each response of
     * verifyUserinfo replaces it with a new bean, and it stays null until the first one arrives,
     * in which case the apply button does nothing.
     */
    public static VerifyCodeBean verifyCodeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydata_activity);

        markID = getIntent().getIntExtra("mark",0);

        preferences = getSharedPreferences("data",MODE_PRIVATE);
        customerId = preferences.getString("customerId","");

        // Asks for dark status-bar icons on a light bar. The value is set rather than or-ed in, so
        // it replaces any other system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int ui = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        }

        // Without a stored id no listeners are attached and the views stay as the layout defines
        // them.
        if (customerId != null && !customerId.equals("")) {
            initView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, not only after creation. Returning from any step
        // activity opened below therefore refreshes the labels and the apply code. The two
        // responses may arrive in either order because they write separate fields.
        super.onResume();

        //用户认证信息
        userVerificationInfo();
        //获取用户校验结果
        verifyUserinfo(customerId);

    }

    //  初始化组件
    private void initView() {
        // Every view found here is used later by onClick and the handler, so this must run before
        // any response arrives; onCreate guarantees that by calling it before onResume fires the
        // requests.
        title = (TextView) findViewById(R.id.title);
        title.setText("我的资料");
        image_back = (ImageView) findViewById(R.id.img_back);
        image_back.setOnClickListener(this);

        //我的银 行 卡列 表
        bankCard = (LinearLayout) findViewById(R.id.user_feed_bank);
        bankCard.setOnClickListener(this);

        //联 系 方 式
        contacts_telephone = (LinearLayout) findViewById(R.id.user_customer_telephone);
        contacts_telephone.setOnClickListener(this);

        //实名认证
        realName = (LinearLayout) findViewById(R.id.user_realName);
        realName.setOnClickListener(this);

        //芝 麻 分
        Sesameseed = (LinearLayout) findViewById(R.id.Sesameseed);
        Sesameseed.setOnClickListener(this);

        //运营商 认证
        carrierOperator = (LinearLayout) findViewById(R.id.user_yuyingshang);
        carrierOperator.setOnClickListener(this);

        //实名认证信息
        realTextName = (TextView) findViewById(R.id.realTextName);
        //联系方式
        contacts = (TextView) findViewById(R.id.contacts);
        //芝麻分认证信息
        sesameInfo = (TextView) findViewById(R.id.sesameInfo);
        //银 行 卡信息
        bankNumber = (TextView) findViewById(R.id.bankNumber);
        //运 营 商认证信息
        mobileData = (TextView) findViewById(R.id.mobileData);
        //芝麻分是否定期更新
        sesameInfo_update = (TextView) findViewById(R.id.sesameInfo_update);

        dialog = new PublicBankDialog();

        btn_application = (Button) findViewById(R.id.btn_application);
        btn_application.setOnClickListener(this);
    }

    //  用户认证情况信息
    private void userVerificationInfo() {
        // Sends the customer id as the only parameter; with no id nothing is sent and no message
        // reaches the handler.
        if (customerId != null && !customerId.equals("")) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customerId", customerId);
            String URL = "https://api.lender.example/order/api/userVerificationInfo";

            HttpManager.getManager().postRequest(map, URL, new RequestCallBack() {
                @Override
                public void requestBegin() {
                    Log.i(TAG, "userVerificationInfo_URL==========");
                }

                @Override
                public void requestFailure(IOException e) {
                    Log.i(TAG, "userVerificationInfo_URL======" + e);
                }

                @Override
                public void requestSuccess(JSONObject obj) {
                    Log.i(TAG, "userVerificationInfo_URL===requestSuccess===" + obj.toString());
                    boolean success = obj.getBoolean("success");
                    if (success == true) {
                        Gson gson = new Gson();
                        // Only the "data" member is parsed into the nested DataBean. The field is
                        // assigned inside the callback, and the label work is handed to the
                        // handler through the message below.
                        userInfoBean = gson.fromJson(obj.getString("data"), userVerificationInfoBean.DataBean.class);
                    }
                    // Message 293 is sent whether or not success was true. A failed lookup
                    // therefore repaints from the previous bean, or is skipped by the handler if
                    // no bean was ever parsed.
                    Message msg = handler.obtainMessage();
                    msg.what = 293;
                    msg.sendToTarget();
                }

                @Override
                public void requestError(JSONObject obj) {
                    Log.i(TAG, "userVerificationInfo_URL===requestError===" + obj.toString());
                    Message msg = handler.obtainMessage();
                    // The server's "msg" text travels in msg.obj, but the handler groups 292 with
                    // the silent cases, so this error only shows in the log.
                    msg.obj = obj.getString("msg");
                    msg.what = 292;
                    msg.sendToTarget();
                }

                @Override
                public void requestEnd() {
                    Log.i(TAG, "requestError======");
                }
            });
        }
    }

    /**
     * Each step row first needs Utils.isFastClick() to return true and a loaded userInfoBean. It
     * then checks prerequisites in a fixed chain: real name, then contacts, then carrier, then
     * Sesame score, then bank card. A missing prerequisite shows a notice naming that step instead
     * of opening the row's screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.img_back:
                finish();
                break;

            //我的实名认证
            case R.id.user_realName:
                if (Utils.isFastClick() && (customerId != null || !customerId.equals("")) && userInfoBean != null) {
                    // A finished real-name step cannot be redone. Otherwise the step activity
                    // starts with request code 100, and its outcome shows up through the onResume
                    // refresh.
                    if (userInfoBean.getRealName().isHave()) {
                        dialog.myfeedBankDialog(MyDataActivity.this, "提示", "信息已认证,暂时无法继续认证!", "确定");
                    } else {
                        Intent RealName = new Intent(MyDataActivity.this, RealNameAuthenticationActivity.class);
                        startActivityForResult(RealName, 100);
                    }
                }
                break;

            //联系人信息
            case R.id.user_customer_telephone:
                if (Utils.isFastClick() && (customerId != null || !customerId.equals("")) && userInfoBean != null) {
                    // Contacts unlock only after real name is done, and a finished contacts step
                    // is not reopened.
                    if (userInfoBean.getRealName().isHave()) {
                        if (userInfoBean.getContacts().isHave()) {
                            dialog.myfeedBankDialog(MyDataActivity.this, "提示", "信息已认证,暂时无法继续认证!", "确定");
                        } else {
                            Intent Contacts = new Intent(MyDataActivity.this, ContactsActivity02.class);
                            startActivityForResult(Contacts, 100);
                        }
                    } else {
                        dialog.myfeedBankDialog(MyDataActivity.this, "提示", "暂未实名认证,请先实名认证!", "确定");
                    }
                }
                break;

            //芝麻分认证信息
            case R.id.Sesameseed:
                if (Utils.isFastClick() && (customerId != null || !customerId.equals("")) && userInfoBean != null) {
                    // The carrier step counts as met when it is done or still under review (status
                    // 1), so the Sesame step can start before the carrier review finishes. A
                    // finished Sesame step reopens only when needUpdate is true. For example,
                    // have=true with needUpdate=false gives the already-verified notice, while
                    // have=false opens the authorization screen.
                    if (userInfoBean.getMobileData().isHave() || userInfoBean.getMobileData().getStatus() == 1) {
                        if (userInfoBean.getSesameInfo().isHave()) {
                            if (userInfoBean.getSesameInfo().isNeedUpdate()) {
                                Intent intent = new Intent(MyDataActivity.this, SesameAuthorizationActivity.class);
                                startActivityForResult(intent, 100);
                            } else {
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", "信息已认证,暂时无法继续认证", "确定");
                            }

                        } else {
                            Intent intent = new Intent(MyDataActivity.this, SesameAuthorizationActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    }else {
                        dialog.myfeedBankDialog(MyDataActivity.this, "提示", "暂未认证运营商,请先进行运营商认证!", "确定");
                    }

                    Log.i(TAG, "userVerificationInfo_URL====芝麻认证==" + userInfoBean.getSesameInfo().isNeedUpdate());
                }
                break;

            //查看银行卡
            case R.id.user_feed_bank:
                if (Utils.isFastClick() && (customerId != null || !customerId.equals("")) && userInfoBean != null) {
                    // Bank cards depend on the Sesame step alone. The card list opens on every tap
                    // instead of showing an already-verified notice.
                    if (userInfoBean.getSesameInfo().isHave()) {
                        Intent bank = new Intent(MyDataActivity.this, BankCardListActivity.class);
                        startActivityForResult(bank, 100);

                    } else {
                        dialog.myfeedBankDialog(MyDataActivity.this, "提示", "暂未认证芝麻分,请先进行芝麻分认证!", "确定");
                    }
                }
                break;

            //查看运营商
            case R.id.user_yuyingshang:
                if (Utils.isFastClick() && (customerId != null || !customerId.equals("")) && userInfoBean != null) {
                    // With contacts done, the carrier row has three outcomes: done gives the
                    // already-verified notice, status 1 gives the in-review notice, and anything
                    // else opens the carrier step.
                    if (userInfoBean.getContacts().isHave()) {
                        if (userInfoBean.getMobileData().isHave()) {
                            dialog.myfeedBankDialog(MyDataActivity.this, "提示", "信息已认证,暂时无法继续认证", "确定");
                        } else if (userInfoBean.getMobileData().getStatus() == 1) {
                            dialog.myfeedBankDialog(MyDataActivity.this, "提示", "运营商认证中,请稍后查看结果", "确定");
                        } else {
                            Intent intent = new Intent(MyDataActivity.this, MobileDataActivity02.class);
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        dialog.myfeedBankDialog(MyDataActivity.this, "提示", "暂未认证联系人,请先进行联系人认证!", "确定");
                    }
                }
                break;

            case R.id.btn_application:
                if (Utils.isFastClick()){
                    // Reads the code last stored by verifyUserinfo. A null bean, or a code of zero
                    // or below, makes the tap do nothing.
                    if (verifyCodeBean != null){
                        if (verifyCodeBean.getVerifyCode() > 0){

                            // Codes 300 to 306, and any other positive code except 200, all end in
                            // the same dialog showing the stored message. For example, code 303
                            // shows its message and returns, while code 200 opens the application
                            // screen. On the success path of verifyUserinfo only the code is set,
                            // so the message shown is whatever the new bean holds without
                            // setVerifyMsg having been called.
                            if (verifyCodeBean.getVerifyCode() == 306){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 300){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 301){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 302){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 303){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 304){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }
                            if (verifyCodeBean.getVerifyCode() == 305){
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }

                            if (verifyCodeBean.getVerifyCode() == 200){
                                // Started with startActivity rather than for a result, so nothing
                                // comes back through onActivityResult from this screen.
                                Intent applyFor =  new Intent(MyDataActivity.this,LeaseBackApplyForActivity.class);
                                startActivity(applyFor);
                                return;
                            }else {
                                dialog.myfeedBankDialog(MyDataActivity.this, "提示", verifyCodeBean.getVerifyMsg(), "确定");
                                return;
                            }

                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main thread's looper. Every view update below runs there, whichever thread the HTTP
     * callbacks use.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                //用户认证情况信息请求失败
                case 292:
                // Both codes are dropped without a toast, including the server error text that 292
                // carries.
                case 295:
                    break;

                //刷新各项认证状态
                case 293:
                    // A 293 can arrive before any successful parse, so a null bean leaves the
                    // labels as they are.
                    if (userInfoBean == null){
                        break;
                    }
                    // Every row follows the same rule: done shows 已认证 in login_hint_color, and not
                    // done shows 未认证 in light_blue, so blue text marks what still needs action.
                    if (userInfoBean.getRealName().isHave()){

                        realTextName.setText("已认证");
                        realTextName.setTextColor(getResources().getColor(R.color.login_hint_color));
                    }else {
                        realTextName.setText("未认证");
                        realTextName.setTextColor(getResources().getColor(R.color.light_blue));
                    }
                    if (userInfoBean.getContacts().isHave()){
                        contacts.setText("已认证");
                        contacts.setTextColor(getResources().getColor(R.color.login_hint_color));
                    }else {
                        contacts.setText("未认证");
                        contacts.setTextColor(getResources().getColor(R.color.light_blue));
                    }
                    if (userInfoBean.getSesameInfo().isHave()){
                        sesameInfo.setText("已认证");
                        sesameInfo.setTextColor(getResources().getColor(R.color.login_hint_color));

                        //芝麻分需要定期更新
                        if (userInfoBean.getSesameInfo().isNeedUpdate()){
                            sesameInfo_update.setText("(定期更新)");
                            sesameInfo_update.setTextColor(getResources().getColor(R.color.login_hint_color));
                            sesameInfo.setText("未认证");
                            sesameInfo.setTextColor(getResources().getColor(R.color.light_blue));
                        } else {
                            sesameInfo_update.setText("");
                        }
                    }else {
                        sesameInfo.setText("未认证");
                        sesameInfo.setTextColor(getResources().getColor(R.color.light_blue));
                    }
                    if (userInfoBean.getBankNumber().isHave()){
                        bankNumber.setText("已认证");
                        bankNumber.setTextColor(getResources().getColor(R.color.login_hint_color));
                    }else {
                        bankNumber.setText("未认证");
                        bankNumber.setTextColor(getResources().getColor(R.color.light_blue));
                    }
                    if (userInfoBean.getMobileData().isHave()){
                        mobileData.setText("已认证");
                        mobileData.setTextColor(getResources().getColor(R.color.login_hint_color));
                    }else {
                        // Status 1 is the carrier review state, matching the in-review notice in
                        // onClick.
                        if (userInfoBean.getMobileData().getStatus() == 1){
                            mobileData.setText("审核中");
                            mobileData.setTextColor(getResources().getColor(R.color.login_hint_color));
                        }else {
                            mobileData.setText("未认证");
                            mobileData.setTextColor(getResources().getColor(R.color.light_blue));
                        }
                    }
                    break;


                //退出
                case 304:
                    // The two requests in this class send only 292 and 293, so this code never
                    // comes from them.
                    finish();
                    break;

                default:
                    // Any other what value is shown as a long toast of msg.obj's text, so such
                    // messages must carry a non-null obj.
                    Toast.makeText(MyDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            if (requestCode == 600){
                userVerificationInfo();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //获取用户校验结果
    private void verifyUserinfo(String customerId){
        // Runs alongside userVerificationInfo but writes only the static verifyCodeBean and never
        // posts to the handler, so the apply button uses whichever response arrived last.
        if (customerId != null && !customerId.equals("")){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customerId",customerId);

            String URL = "https://api.lender.example/order/api/verifyingUserInfo";
            HttpManager.getManager().postRequest(map, URL, new RequestCallBack() {
                @Override
                public void requestBegin() {

                }

                // An IO failure writes nothing, leaving the previous static bean in force, which
                // may come from an earlier visit to this screen.
                @Override
                public void requestFailure(IOException e) {

                }

                @Override
                public void requestSuccess(JSONObject obj) {

                    Log.i(TAG,"verifyUserinfo=====requestSuccess="+obj.toString());
                    // A new bean replaces the old one, so a message from an earlier error response
                    // does not carry over; only the code is filled in here.
                    verifyCodeBean = new VerifyCodeBean();
                    verifyCodeBean.setVerifyCode(obj.getInteger("code"));
                }

                @Override
                public void requestError(JSONObject obj) {
                    // Error responses supply both the code and the server message that the apply
                    // dialogs display.
                    verifyCodeBean = new VerifyCodeBean();
                    verifyCodeBean.setVerifyCode(obj.getInteger("code"));
                    verifyCodeBean.setVerifyMsg(obj.getString("msg"));
                }

                @Override
                public void requestEnd() {
                    Log.i(TAG,"requestEnd======");
                }
            });
        }
    }

}
