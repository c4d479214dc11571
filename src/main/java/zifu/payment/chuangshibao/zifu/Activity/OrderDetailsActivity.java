/*
 * Shows one order's details from an OrderFragmentBean.DataBean passed in the launching intent, and
 * starts repayment or data revision from it. onCreate reads customerId from the "data" preferences
 * and the order from the intent. initView then fills the fields and picks the status text, icon
 * and visible controls from the order status. Taps on the two payment icons set position, and the
 * main button either requests an Alipay order and hands the returned order string to PayTask on a
 * worker thread, or fetches the customer's bank info and opens XianfenPayBankCardActivity. The
 * network callbacks and the pay thread do not touch views themselves: they post to handler
 * (message dialog or bank-card screen) or to mHandler (SDK pay result), both created with the
 * activity and so tied to the main thread.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.AlipayPayment.AuthResult;
import zifu.payment.chuangshibao.zifu.AlipayPayment.PayResult;
import zifu.payment.chuangshibao.zifu.BaseBean.OrderFragmentBean;
import zifu.payment.chuangshibao.zifu.BaseBean.PayBankCard;
import zifu.payment.chuangshibao.zifu.Fragment.CusFragment;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.CustomDialog;
import zifu.payment.chuangshibao.zifu.Util.OrderDialog;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class OrderDetailsActivity extends Activity implements View.OnClickListener{

    public static String TAG="OrderDetailsActivity";
    private TextView title, protocol, order_detail_orderStatus, audit_progress, order_Detail_Number, order_apply_data, phone_Detail_Name, detail_sellPrice,
             detail_bankName,detail_leaseTime ,detail_accountAmount ,lease_data ,repurchase_amount ;

    private Button btn_reviseData;
    private ImageView img_back,cue_img,cue_rent,order_img,yibao_payment ,alipay_payment,order_overdue;
    private LinearLayout lease_relativeLayout;
    /**
     * Filled from the bank-info reply in xfapayCreateOrder and read when message 296 opens the
     * bank-card screen; it stays null until that request succeeds.
     */
    public PayBankCard.DataBean paydataBean;
    private OrderFragmentBean.DataBean orderDataBean;

    /**
     * Starts at 2, which initView draws as the Alipay icon being ticked; in onClick the main
     * button treats 1 and 2 the same way, and 0 takes the bank-info path.
     */
    private int position = 2;// 0是易宝支付、1是支付宝支付、2是新增
    private SharedPreferences preferences;
    /**
     * Read once in onCreate and set to an empty string when nothing is stored; both request
     * methods send nothing while it is null or empty.
     */
    private String customerId;
    /**
     * Created only when the order extra is present; handler's 292 case shows every message through
     * it, so it must exist before any request is made.
     */
    private PublicBankDialog dialog;
    private CustomDialog selfDialog;
    private OrderDialog orderDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // Dark status bar icons are requested only when the SDK check passes; below it the theme's
        // default status bar stays.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId = preferences.getString("customerId", "");
        // Throws if the intent has no extras; the order sits in a nested Bundle under "bundle",
        // with the key "user".
        Bundle user = (Bundle) getIntent().getExtras().get("bundle");

        // Without an order, initView is skipped, so no views are bound, no click listeners are
        // attached and dialog stays null.
        if(user.getParcelable("user") != null) {
            orderDataBean = user.getParcelable("user");
            dialog = new PublicBankDialog();
            initView();
        }

    }

    private void initView() {
        title = findViewById(R.id.leaseback_title);
        title.setText("订单详情");

        protocol = findViewById(R.id.leaseback_protocol);
        protocol.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        order_detail_orderStatus = findViewById(R.id.order_detail_orderStatus);
        audit_progress = findViewById(R.id.audit_progress);


        order_Detail_Number = findViewById(R.id.order_Detail_Number);
        order_apply_data = findViewById(R.id.order_apply_data);
        phone_Detail_Name = findViewById(R.id.phone_Detail_Name);

        detail_sellPrice = findViewById(R.id.detail_sellPrice);
        detail_bankName = findViewById(R.id.detail_bankName);
        detail_leaseTime = findViewById(R.id.detail_leaseTime);
        detail_accountAmount = findViewById(R.id.detail_accountAmount);

        btn_reviseData = findViewById(R.id.btn_reviseData);
        btn_reviseData.setOnClickListener(this);

        lease_relativeLayout = findViewById(R.id.lease_relativeLayout);
        order_img = findViewById(R.id.order_img);
        lease_data = findViewById(R.id.lease_data);
        repurchase_amount = findViewById(R.id.repurchase_amount);


        cue_img = findViewById(R.id.repurchase_amount_cue_img);
        cue_rent = findViewById(R.id.cue_rent_img);
        cue_img.setOnClickListener(this);

        yibao_payment = findViewById(R.id.yibao_payment);
        alipay_payment = findViewById(R.id.alipay_payment);
        yibao_payment.setOnClickListener(this);
        alipay_payment.setOnClickListener(this);

        order_overdue =  findViewById(R.id.order_overdue);

        // Money values go through Utils.formatDoubleReturnString before the unit is appended, the
        // bank number through Utils.ChangeToBankCard, and the lease time gets a day unit.
        order_Detail_Number.setText(orderDataBean.getOrderNumber());
        order_apply_data.setText(orderDataBean.getCreateTime());
        phone_Detail_Name.setText(orderDataBean.getEquipmentName());
        detail_sellPrice.setText(Utils.formatDoubleReturnString(orderDataBean.getSellPrice()) +"元");
        detail_bankName.setText(Utils.ChangeToBankCard(orderDataBean.getBankNumber()));
        detail_leaseTime.setText(orderDataBean.getLeaseTime()+"天");
        detail_accountAmount.setText(Utils.formatDoubleReturnString(orderDataBean.getAccountAmount())+"元");
        lease_data.setText(orderDataBean.getOverdueTime());
        repurchase_amount.setText(Utils.formatDoubleReturnString(orderDataBean.getBuyBackPrice())+"元");

            // Statuses 0 and 1 render the same way; 2 shows the server's reject reason and reveals
            // the button; 3 and 4 only set text, colour and icon, with 4 also naming the bank
            // number; 5 shows the protocol link, the lease panel and the repay button, plus the
            // overdue marker when overdue is 1; 6 and 7 only set text, colour and icon. Any other
            // value leaves these views as the layout defines them.
            if (orderDataBean.getOrderStatus() == 0) {
                order_detail_orderStatus.setText("审核中");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.yellow));
                audit_progress.setText(R.string.audit_progress);
                order_img.setImageResource(R.drawable.ic_shenhe);
            } else if (orderDataBean.getOrderStatus() == 1) {
                order_detail_orderStatus.setText("审核中");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.yellow));
                audit_progress.setText(R.string.audit_progress);
                order_img.setImageResource(R.drawable.ic_shenhe);
            } else if (orderDataBean.getOrderStatus() == 2) {
                order_detail_orderStatus.setText("已驳回");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.price));
                audit_progress.setText(orderDataBean.getRejectReason());
                order_img.setImageResource(R.drawable.ic_bohui);
                btn_reviseData.setVisibility(View.VISIBLE);
            } else if (orderDataBean.getOrderStatus() == 3) {
                order_detail_orderStatus.setText("已拒绝");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.price));
                audit_progress.setText("您的借款申请未通过审核");
                order_img.setImageResource(R.drawable.ic_yijujue);
            } else if (orderDataBean.getOrderStatus() == 4) {
                order_detail_orderStatus.setText("待放款");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.yellow));
                order_img.setImageResource(R.drawable.ic_daifangkuan);
                audit_progress.setText("借款申请已审核通过,稍后会放款至银行账号"+Utils.ChangeToBankCard(orderDataBean.getBankNumber()) + "中,请耐心等待到账");
            } else if (orderDataBean.getOrderStatus() == 5) {
                if (orderDataBean.getOverdue() == 1) {
                    order_overdue.setVisibility(View.VISIBLE);
                }
                protocol.setVisibility(View.VISIBLE);
                protocol.setText(R.string.leaseback_protocol);
                order_detail_orderStatus.setText(R.string.Loan);
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.yellow));
                audit_progress.setText(R.string.lease_progress);
                lease_relativeLayout.setVisibility(View.VISIBLE);
                btn_reviseData.setVisibility(View.VISIBLE);
                order_img.setImageResource(R.drawable.ic_zulinzhong);
                // For an active lease the button label carries the formatted buyback price, and
                // tapping it under status 5 goes to payment rather than to data revision.
                btn_reviseData.setText("￥" + Utils.formatDoubleReturnString(orderDataBean.getBuyBackPrice()) + "还款");
            } else if (orderDataBean.getOrderStatus() == 6) {
                order_detail_orderStatus.setText(R.string.huankuan);
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.light_blue));
                audit_progress.setText(R.string.buyback_progress);
                order_img.setImageResource(R.drawable.ic_huigou);
            } else if (orderDataBean.getOrderStatus() == 7) {
                order_detail_orderStatus.setText("还款中");
                order_detail_orderStatus.setTextColor(getResources().getColor(R.color.yellow));
                audit_progress.setText("还款成功后,订单将自动结束。");
                order_img.setImageResource(R.drawable.ic_huankuan);
            }
        // position is still its initial 2 here, so the Alipay icon starts ticked while the yibao
        // icon keeps its layout background.
        if(position == 2){
            alipay_payment.setBackgroundResource(R.drawable.ic_gouxuan);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping an icon only records the choice and swaps the tick drawables; nothing is
            // requested until the main button is pressed.
            case R.id.alipay_payment:
                position = 1;
                alipay_payment.setBackgroundResource(R.drawable.ic_gouxuan);
                yibao_payment.setBackgroundResource(R.drawable.ic_noselect);
                break;
            // With position 1 or 2, status 5 creates an Alipay repayment order and any other
            // status opens MyDataActivity, whichever rejectType it has. With position 0 the
            // bank-info request runs whatever the status.
            case R.id.btn_reviseData:
                if(position == 1){      //支付宝
                        if (orderDataBean.getOrderStatus() == 5) {
                            //要支付了
                            alipayCreateOrder();
                        } else {
                            if (orderDataBean.getRejectType() == 1) {
                                //修改用户个人信息页面
                                Intent intent = new Intent(this, MyDataActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, MyDataActivity.class);
                                startActivity(intent);
                            }
                        }
                }else if(position == 2){    //新增
                        if (orderDataBean.getOrderStatus() == 5) {
                            //要支付了
                            alipayCreateOrder();
                        } else {
                            if (orderDataBean.getRejectType() == 1) {
                                //修改用户个人信息页面
                                Intent intent = new Intent(this, MyDataActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, MyDataActivity.class);
                                startActivity(intent);
                            }
                        }
                }else{      //易宝
                    // Only reachable after the yibao icon was tapped, since position starts at 2
                    // and only that tap sets 0.
                    xfapayCreateOrder();
                }
                break;
            // Passes customerId and the order id to the protocol screen inside a nested Bundle
            // under "bundle".
            case R.id.leaseback_protocol:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("customerId", customerId);
                bundle.putInt("orderId",orderDataBean.getId());
                intent.setClass(this, LeaseBackProtocolActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.yibao_payment:                //易宝
                position = 0;
                yibao_payment.setBackgroundResource(R.drawable.ic_gouxuan);
                alipay_payment.setBackgroundResource(R.drawable.ic_noselect);
                break;
            case R.id.repurchase_amount_cue_img:
                showFeeDialog();
                break;
        }
    }

    /** The fee dialog of this order: its service charge, interest, the server's overdue days and late fee. */
    private void showFeeDialog(){
        orderDialog = new OrderDialog(this);
        orderDialog.showFees(orderDataBean.getServiceCharge(), orderDataBean.getInterest(), orderDataBean.getOverdueDay(), orderDataBean.getDetentionMoeny());
    }

    /**
     * Yes returns to MainActivity with the OrderConfirm extra set to 260, finishes this screen and
     * then dismisses; No only dismisses and leaves the user on the details page.
     */
    private void paySuccessDialog(String title, String message) {
        selfDialog = new CustomDialog(this);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent OrderConfirm = new Intent(OrderDetailsActivity.this, MainActivity.class);
                OrderConfirm.putExtra("OrderConfirm", 260);
                startActivity(OrderConfirm);
                OrderDetailsActivity.this.finish();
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
     * Posts customerId, the order id, platform 2 and CusFragment.IP. On success the data string of
     * the reply becomes the order info for payV2; an error reply or a network failure becomes a
     * 292 message shown by handler.
     */
    private void alipayCreateOrder(){
        if(customerId == null || customerId.equals("")){
        }else{
            Map<String,Object> map=new HashMap<>();
            map.put("customerId",customerId);
            map.put("orderId",orderDataBean.getId());
            map.put("platform",2);
            map.put("ip",CusFragment.IP);
            Log.i(TAG, "OrderDetailsActivity=====alipayCreateOrder====="+orderDataBean.getId());

            HttpManager.getManager().postRequest(map, "https://credit.lender.example/alipay/api/repayment/createOrder",
                    new RequestCallBack() {
                        @Override
                        public void requestBegin() {
                        }

                        @Override
                        public void requestFailure(IOException e) {
                            // Routed through handler so that the dialog is built from the main
                            // thread's queue, whatever thread runs this callback.
                            Message msg = handler.obtainMessage();
                            msg.obj = "网络不可用!";
                            msg.what = 292;
                            msg.sendToTarget();
                        }

                        @Override
                        public void requestSuccess(JSONObject obj) {
                            Log.i(TAG, "OrderDetailsActivity=====requestSuccess====="+obj.toString());
                            // The data field must hold the complete order string that the Alipay
                            // SDK expects; it is passed on unchanged.
                            payV2(obj.getString("data"));
                        }

                        @Override
                        public void requestError(JSONObject obj) {
                            Log.i(TAG, "OrderDetailsActivity=====requestError====="+obj.toString());
                            Message msg = handler.obtainMessage();
                            // The server's msg field is shown exactly as received.
                            msg.obj = obj.getString("msg");
                            msg.what = 292;
                            msg.sendToTarget();
                        }

                        @Override
                        public void requestEnd() {
                        }
                    });

        }
    }
    public static final String PID = "";
    public static final String APPID = "";
    public static final String TARGET_ID = "";
    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    /**
     * The message codes mHandler switches on; they are separate from the 292 and 296 codes used by
     * handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Results that arrive after the screen has started finishing or is destroyed are
            // dropped, so no dialog opens on a dead window.
            if (isFinishing() || isDestroyed()) return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i(TAG, "OrderDetailsActivity=====resultInfo=====" + resultInfo+"resultStatus===="+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccessDialog("提示", "支付成功!");
                    } else {
                        // Any status other than success is reported through handler's 292 dialog
                        // with a fixed failure text instead of the SDK's result text.
                        Message msg1 = handler.obtainMessage();
                        msg1.obj = "支付失败！";
                        msg1.what = 292;
                        msg1.sendToTarget();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OrderDetailsActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OrderDetailsActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Called from the createOrder success callback with the server's order string. PayTask.payV2
     * blocks until the Alipay flow ends, so it runs on its own thread, and its result map comes
     * back to the main thread through mHandler under SDK_PAY_FLAG.
     */
    public void payV2(final String orderInfo) {
        Log.i(TAG, "OrderDetailsActivity=====payV2====="+orderInfo);

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Main-thread handler for this screen's own codes: 292 shows msg.obj in the PublicBankDialog
     * and 296 opens the bank-card screen. It relies on dialog and paydataBean having been set
     * before these messages arrive.
     */
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 292: //信息展示框
                    dialog.myfeedBankDialog(OrderDetailsActivity.this, "提示", msg.obj.toString(),"确定");
                    break;
                case 296://获取银行卡信息成功，跳到支付页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Both parcelables travel in a nested Bundle under "bundle", the same wrapper
                    // key this screen reads from its own intent.
                    bundle.putParcelable("paydata",paydataBean);
                    bundle.putParcelable("orderData",orderDataBean);
                    intent.setClass(OrderDetailsActivity.this, XianfenPayBankCardActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Sends only customerId. The data field of the reply is parsed with Gson into paydataBean
     * before message 296 is sent, so the bank-card screen gets the filled bean; errors and network
     * failures become 292 messages. With no customerId nothing is sent.
     */
    private void xfapayCreateOrder(){
        if(customerId == null || customerId.equals("")){
        }else{
            Map<String,Object> map=new HashMap<>();
            map.put("customerId",customerId);
            Log.i(TAG, "OrderDetailsActivity=====alipayCreateOrder====="+orderDataBean.getId());

            HttpManager.getManager().postRequest(map, "https://credit.lender.example/customer/api/getCustomerBankInfo",
                    new RequestCallBack() {
                        @Override
                        public void requestBegin() {
                        }

                        @Override
                        public void requestFailure(IOException e) {
                            Message msg = handler.obtainMessage();
                            msg.obj = "网络不可用!";
                            msg.what = 292;
                            msg.sendToTarget();
                        }

                        @Override
                        public void requestSuccess(JSONObject obj) {
                            Log.i(TAG, "OrderDetailsActivity=====requestSuccess====="+obj.getBoolean("success"));
                            paydataBean = new PayBankCard.DataBean();
                            paydataBean =  new Gson().fromJson(obj.getString("data"), PayBankCard.DataBean.class);
                            Message msg = handler.obtainMessage();
                            msg.what = 296;
                            msg.sendToTarget();

                        }

                        @Override
                        public void requestError(JSONObject obj) {
                            Log.i(TAG, "OrderDetailsActivity=====requestError====="+obj.toString());
                            Message msg = handler.obtainMessage();
                            msg.obj = obj.getString("msg");
                            msg.what = 292;
                            msg.sendToTarget();
                        }

                        @Override
                        public void requestEnd() {
                        }
                    });

        }
    }
}
