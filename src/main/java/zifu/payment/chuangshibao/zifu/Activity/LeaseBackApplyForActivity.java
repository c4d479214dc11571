/*
 * Shows a lease-back offer and creates an order from it. onCreate reads customerId from the "data"
 * preferences, binds the views, and initData fetches the lease time and sell price. The lease-back
 * button sends customerId, the device model and the IMEI to the order endpoint. Network callbacks
 * never touch views: they store results in applyFor or dataBean and send a message, and the
 * main-thread handler then updates the screen or opens the confirmation activity. MSG_ERROR
 * carries the text to show in msg.obj.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.CreteOrderBean;
import zifu.payment.chuangshibao.zifu.BaseBean.LeaseBackApplyFor;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.SystemUtil;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class LeaseBackApplyForActivity extends Activity implements View.OnClickListener{
    public static String TAG="LeaseBackApplyForActivity";
    /**
     * Message codes shared by the network callbacks and the handler; only these three are sent.
     */
    private static final int MSG_ERROR = 292;
    private static final int MSG_LEASE_BACK_APPLY_FOR = 293;
    private static final int MSG_LEASE_BACK_APPLY_FOR_DETAILS = 295;
    private TextView title;
    private ImageView img_back;
    private Button btn_leaseback;
    private TextView leaseTime,sellPrice,phoneName;
    private String customerId;
    private SharedPreferences preferences;
    /**
     * Created with the no-argument constructor during field initialisation on the main thread, so
     * it runs on the main looper and may update views.
     */
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    dialog.myfeedBankDialog(LeaseBackApplyForActivity.this,"提示",msg.obj.toString(),"确定");
                    break;
                case MSG_LEASE_BACK_APPLY_FOR: //显示回租申请
                    // applyFor is assigned in initData's success branch before this message is
                    // sent.
                    leaseTime.setText(applyFor.getLeaseTime());
                    sellPrice.setText(applyFor.getSellPrice());
                    break;
                case MSG_LEASE_BACK_APPLY_FOR_DETAILS://订单创建成功，跳转确认页
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The confirmation screen must read the DataBean as Parcelable "user" inside
                    // the extra bundle "bundle"; this activity is not finished, so Back returns
                    // here.
                    bundle.putParcelable("user",dataBean);
                    intent.setClass(LeaseBackApplyForActivity.this,LeaseBackApplyForOrderConfirmActivity.class);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
                    // Any other code expects msg.obj to hold displayable text, because toString is
                    // called on it.
                    default:
                        dialog.myfeedBankDialog(LeaseBackApplyForActivity.this,"提示",msg.obj.toString(),"确定");
                        break;
            }
        }
    };

    private LeaseBackApplyFor applyFor;
    private PublicBankDialog dialog;
    private CreteOrderBean.DataBean dataBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_back_applyfor_activity);
        if (Build.VERSION.SDK_INT>=19) {
            //浅色状态栏，图标显示为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        preferences=getSharedPreferences("data", Context.MODE_PRIVATE);
        // getString returns the "" default when the key is missing, so customerId is empty rather
        // than null for a user without a stored id.
        customerId=preferences.getString("customerId","");
        dialog=new PublicBankDialog();
        initView();
        initData();

    }

    private void initView() {
        title= (TextView) findViewById(R.id.title);
        title.setText(R.string.leaseback);
        img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btn_leaseback= (Button) findViewById(R.id.btn_leaseback);
        btn_leaseback.setOnClickListener(this);
        leaseTime=(TextView)findViewById(R.id.leaseTime);
        sellPrice=(TextView)findViewById(R.id.sellPrice);
        phoneName=(TextView)findViewById(R.id.phoneName);
        // The model is shown when either the model or the IMEI is non-null.
        if(SystemUtil.getSystemModel()!=null||SystemUtil.getIMEI(this)!=null){
            phoneName.setText(SystemUtil.getSystemModel());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_leaseback:
                // createOrder runs only when Utils.isFastClick returns true, which guards against
                // repeated taps creating duplicate orders.
                if (Utils.isFastClick()) createOrder();
                break;
        }
    }


    /**
     * Requests the offer with companyId 13 only; customerId gates the call but is not sent.
     */
    private void initData() {
        if (customerId!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("companyId", 13);
            HttpManager.getManager().postRequest(map, "http://credit.lender.example/order/api/getApplyInfo", new RequestCallBack() {
                @Override
                public void requestBegin() {

                }

                @Override
                public void requestSuccess(JSONObject obj) {
                    Log.i(TAG, "LeaseBackApplyForActivity======" + obj.toString());
                    Log.i(TAG, "LeaseBackApplyForActivity======" + obj.toString());
                    boolean success = obj.getBoolean("success");
                    // When success is false nothing is sent to the handler, so the views keep
                    // their layout text and no message appears.
                    if (success) {
                        applyFor = new LeaseBackApplyFor();
                        JSONObject jsonObject = obj.getJSONObject("data");
                        applyFor.setLeaseTime(jsonObject.getString("leaseTime"));
                        applyFor.setSellPrice(jsonObject.getString("sellPrice"));
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_LEASE_BACK_APPLY_FOR;
                        msg.sendToTarget();

                    }

                }

                @Override
                public void requestError(JSONObject obj) {
                    Log.i(TAG, "requestError======" + obj.toString());
                    Message msg = handler.obtainMessage();
                    msg.obj = obj.getString("msg");
                    msg.what = MSG_ERROR;
                    msg.sendToTarget();
                }

                @Override
                public void requestEnd() {

                }

                @Override
                public void requestFailure(IOException e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "网络不可用!";
                    msg.what = MSG_ERROR;
                    msg.sendToTarget();
                }

            });
        }
    }


    private void createOrder() {
        // Requires a non-empty customerId and non-null model and IMEI; if any is missing the tap
        // does nothing and shows no message.
        if(customerId!=null&&!customerId.equals("")&&SystemUtil.getSystemModel()!=null&&SystemUtil.getIMEI(this)!=null){
            Map<String,Object> map=new HashMap<>();
            map.put("customerId",customerId);
            map.put("equipmentName",SystemUtil.getSystemModel());
            map.put("equipmentNumber",SystemUtil.getIMEI(this));
            Log.i(TAG,"createOrder======"+SystemUtil.getSystemModel()+"getIMEI=="+SystemUtil.getIMEI(this));
            HttpManager.getManager().postRequest(map, "https://credit.lender.example/order/api/createOrder", new RequestCallBack() {
                @Override
                public void requestBegin() {
                }

                @Override
                public void requestSuccess(JSONObject obj){
                    boolean success=obj.getBoolean("success");
                    if(success){
                        // Every field is filled before the message is sent, so the handler passes
                        // a complete object to the confirmation screen; as in initData, success
                        // false ends silently.
                        dataBean=new CreteOrderBean.DataBean();
                        JSONObject jsonObject=obj.getJSONObject("data");
                        dataBean.setOrderNumber(jsonObject.getString("orderNumber"));
                        dataBean.setApplyTime(jsonObject.getString("applyTime"));
                        dataBean.setSellPrice(jsonObject.getDouble("sellPrice"));
                        dataBean.setBankNumber(jsonObject.getString("bankNumber"));
                        dataBean.setLeaseTime(jsonObject.getInteger("leaseTime"));
                        dataBean.setRent(jsonObject.getDouble("rent"));
                        dataBean.setAccountAmount(jsonObject.getDouble("accountAmount"));
                        dataBean.setEstimateOverdueTime(jsonObject.getString("estimateOverdueTime"));
                        dataBean.setBuyBackPrice(jsonObject.getDouble("buyBackPrice"));
                        Message msg=handler.obtainMessage();
                        msg.what=MSG_LEASE_BACK_APPLY_FOR_DETAILS;
                        msg.sendToTarget();

                    }
                }

                @Override
                public void requestError(JSONObject obj) {
                    // Server-reported errors show the "msg" text, while transport failures below
                    // show a fixed offline message.
                    Message msg = handler.obtainMessage();
                    msg.obj = obj.getString("msg");
                    msg.what = MSG_ERROR;
                    msg.sendToTarget();
                }

                @Override
                public void requestEnd() {

                }

                @Override
                public void requestFailure(IOException e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "网络不可用!";
                    msg.what = MSG_ERROR;
                    msg.sendToTarget();
                }
            });
        }

    }
}
