/*
 * Lets the user check card holder details, prefilled from parcelables passed in the launch intent,
 * and then runs a two-step repayment against a remote API. The repay button checks that none of
 * the four fields is empty and posts a create-order request. On success the handler stores the
 * parsed order and shows a confirmation dialog with its amount. Confirming shows a loading
 * indicator and posts a confirm request with that order's number, and success opens the result
 * screen with the amount. Every network callback reports back only by posting a numbered message
 * to the handler, which does all the UI work; createxfOrder and builder are the state shared
 * between the two steps.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.annotation.SuppressLint;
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

import zifu.payment.chuangshibao.zifu.BaseBean.CreatexfOrder;
import zifu.payment.chuangshibao.zifu.BaseBean.OrderFragmentBean;
import zifu.payment.chuangshibao.zifu.BaseBean.PayBankCard;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.Loading.KyLoadingBuilder;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.ApyCustomDialog;
import zifu.payment.chuangshibao.zifu.Util.ClearEditText;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class XianfenPayBankCardActivity extends Activity implements View.OnClickListener {
    private LinearLayout apy_bankName;
    public static String TAG = "XianfenPayBankCardActivity";
    private TextView bankNametext;
    private ClearEditText userNametext, idNumbertext, bankNumbertext,phonetext;
    private ImageView img_back;
    private Button btn_repayment;
    private PublicBankDialog dialog;
    private ApyCustomDialog selfDialog;
    private String customerId;
    private SharedPreferences preferences;
    /**
     * Parsed from the "paydata" parcelable; setView reads it to prefill the fields, so onCreate
     * must assign it before calling setView.
     */
    private  PayBankCard.DataBean dataBean;
    /**
     * Parsed from the "orderData" parcelable; its id is sent as orderId when the repayment order
     * is created.
     */
    private OrderFragmentBean.DataBean orderDataBean;
    /**
     * Set only by a successful create-order response; myDialog, confirmRepayment and the 291
     * branch read its amount and order number, so the confirm step depends on a create success
     * coming first.
     */
    private CreatexfOrder.DataBean createxfOrder;
    /**
     * Replaced by each call to open(); the 291 and 294 handler branches dismiss it.
     */
    private KyLoadingBuilder builder;
    private TextView title;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.xianfeng_activity);
        // Stored under "customerId" in the "data" preferences, falling back to an empty string; it
        // is sent with both requests.
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId = preferences.getString("customerId", "");
        // The launch intent must hold a nested Bundle under the extra key "bundle" that carries
        // both the "paydata" and the "orderData" parcelables.
        Bundle bundle =  (Bundle)getIntent().getExtras().get("bundle");
        dataBean = bundle.getParcelable("paydata");
        orderDataBean = bundle.getParcelable("orderData");
        setView();
    }

    /**
     * Finds the views, wires the back image, the bank row and the repay button to onClick, and
     * fills name, ID number, card number and phone from dataBean.
     */
    public void setView(){
        Log.i(TAG, "XianfenPayBankCardActivity=====getBankName====="+dataBean.getBankName());
        title =(TextView) findViewById(R.id.title);
        title.setText("先锋支付");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        userNametext = (ClearEditText) findViewById(R.id.CardName);
        idNumbertext = (ClearEditText) findViewById(R.id.idNumber);
        bankNumbertext = (ClearEditText) findViewById(R.id.bankNumber);
        bankNametext =  (TextView) findViewById(R.id.bankName);
        phonetext = (ClearEditText) findViewById(R.id.phone);
        userNametext.setText(dataBean.getName());
        idNumbertext.setText(dataBean.getIdNumber());
        bankNumbertext.setText(dataBean.getBankNumber());
        phonetext.setText(dataBean.getPhone());
        apy_bankName = (LinearLayout) findViewById(R.id.apy_bankName);
        apy_bankName.setOnClickListener(this);
        btn_repayment = (Button) findViewById(R.id.btn_repayment);
        btn_repayment.setOnClickListener(this);
        // One dialog helper is reused for every validation and error message on this screen.
        dialog = new PublicBankDialog();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     创建先锋还款订单
     */
    private void createxfOrder(String userName,String idNumber,String bankNumber,String phone){
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("orderId",orderDataBean.getId());
        map.put("name",userName);
        map.put("idNumber",idNumber);
        map.put("bankNumber",bankNumber);
        map.put("platform",2);
        map.put("mobile",phone);
        Log.i(TAG, "XianfenPayBankCardActivity====创建先锋还款订单==orderId=" + orderDataBean.getId());
        HttpManager.getManager().postRequest(map,"https://api.example/xf/api/createRepaymentOrder", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG,"XianfenPayBankCardActivity==========");
            }

            @Override
            public void requestFailure(IOException error) {
                Log.i(TAG,"XianfenPayBankCardActivity======"+ error);
                // A network failure posts the same code as a server error (292), only with fixed
                // text in place of a server message.
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                Log.i(TAG,"XianfenPayBankCardActivity====requestSuccess==" +obj.toString());
                createxfOrder = new CreatexfOrder.DataBean();
                // The "data" field is read as a JSON string and mapped by Gson; the 296 message
                // then makes the handler open the confirmation dialog from it.
                createxfOrder = new Gson().fromJson(obj.getString("data"), CreatexfOrder.DataBean.class);
                Message msg = handler.obtainMessage();
                msg.what = 296;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject obj) {
                Log.i(TAG,"XianfenPayBankCardActivity===requestError===" +obj.toString());
                Message msg = handler.obtainMessage();
                // The server's "msg" field travels as msg.obj, and the 292 branch shows it in a
                // dialog.
                msg.obj = obj.getString("msg");
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {
                Log.i(TAG,"XianfenPayBankCardActivity======");
            }
        });
    }
    /**
     * The indicator can't be closed by an outside touch or by the back key, so it stays up until
     * the handler dismisses it on 291 or 294.
     */
    public void open() {
        builder = new KyLoadingBuilder(this);
        builder.setIcon(R.drawable.loading04);
        builder.setText("还款中,请稍后");
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(false);
        builder.show();
    }
    /**
     * 先锋确认还款
     */
    private void confirmRepayment() {
        Map<String , Object> map = new HashMap<>();
        map.put("customerId",customerId);
        map.put("orderNumber",createxfOrder.getOrderNumber());
        Log.i(TAG, "XianfenPayBankCardActivity====先锋还款订单确认==" +map);
        HttpManager.getManager().postRequest(map, "https://api.example/xf/api/confirmRepayment", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG,"XianfenPayBankCardActivity==========");
            }

            @Override
            public void requestFailure(IOException error) {
                Log.i(TAG,"XianfenPayBankCardActivity======"+ error);
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 294;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                Log.i(TAG,"XianfenPayBankCardActivity====先锋还款订单确认==" +obj.toString());
                Message msg = handler.obtainMessage();
                msg.what = 291;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject obj) {
                Log.i(TAG,"XianfenPayBankCardActivity===先锋还款订单确认===" +obj.toString());
                Message msg = handler.obtainMessage();
                msg.obj = obj.getString("msg");
                msg.what = 294;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {
                Log.i(TAG,"XianfenPayBankCardActivity======");
            }
        });


    }

    /**
     * Created as a field initializer with the no-argument constructor, so it binds to the looper
     * of the thread that builds the activity, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 294://先锋确认还款失败
                    builder.dismiss();
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            msg.obj.toString(), "确定");
                    break;
                // Passes the amount string from the created order to the result screen under the
                // key "amount".
                case 291://先锋确认还款成功
                    builder.dismiss();
                    Intent intent = new Intent();
                          Bundle bundle = new Bundle();
                          intent.setClass(XianfenPayBankCardActivity.this, xfRepaymentActivity.class);
                          bundle.putString("amount",createxfOrder.getAmount());
                          intent.putExtras(bundle);
                        startActivity(intent);
                    break;
                // Nothing is dismissed here because open() only runs from the confirmation dialog,
                // which appears after the create step succeeds.
                case 292://先锋创建还款订单失败
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            msg.obj.toString(), "确定");
                    break;
                case 296://先锋创建还款订单成功
                    myDialog();
                    break;
                // Any other code shows msg.obj as a long toast, so such a message must carry an
                // obj.
                default:
                    Toast.makeText(XianfenPayBankCardActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repayment:
                String userName = userNametext.getText().toString();
                String idNumber = idNumbertext.getText().toString();
                String bankNumber = bankNumbertext.getText().toString();
                String phone = phonetext.getText().toString();
                // Checks run in the order name, ID number, card number, phone; the first empty one
                // shows its message and returns before any request, and because only equals("") is
                // tested, whitespace-only input passes.
                if(userName.equals("")){
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            "持卡人姓名不能为空！", "确定");
                    return;
                }
                if (idNumber.equals("")){
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            "身份证不能为空！", "确定");
                    return;
                }
                if (bankNumber.equals("")){
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            "卡号不能为空！", "确定");
                    return;
                }
                if(phone.equals("")){
                    dialog.myfeedBankDialog(XianfenPayBankCardActivity.this, "提示",
                            "手机号不能为空！", "确定");
                    return;
                }
                createxfOrder(userName,idNumber,bankNumber,phone);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
    /**
     * Shows the order amount, converted with Utils.convertToDouble (second argument 0), formatted
     * by Utils.formatDoubleReturnString and prefixed with "￥", and asks the user to confirm or
     * cancel.
     */
    private void myDialog() {
        selfDialog = new ApyCustomDialog(this);
        selfDialog.setTitle("还款");
        selfDialog.setMessage("￥" + Utils.formatDoubleReturnString(Utils.convertToDouble(createxfOrder.getAmount(), 0)));
        selfDialog.setYesOnclickListener("确定", new ApyCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // open() runs before the request so builder exists before any callback can post
                // 291 or 294, both of which dismiss it.
                open();
                confirmRepayment();
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new ApyCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }
}
