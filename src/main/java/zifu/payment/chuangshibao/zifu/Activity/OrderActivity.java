/*
 * Shows the logged-in customer's current order and lets them open its details or an order query
 * screen. onCreate reads the stored customerId and the OrderID extra, warns when the network is
 * unavailable, and binds the views. Each onResume calls initData, which posts the customerId to
 * the order-info endpoint. The request callbacks store the parsed order and the success flag in
 * fields, then send message 293 or 292 to the handler, which fills the order card or shows the
 * query entry instead. Clicks forward the parsed order to the details screen, and back navigation
 * returns to MainActivity when OrderID is 1.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.OrderFragmentBean;
import zifu.payment.chuangshibao.zifu.BaseBean.VerifyCodeBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.CustomDialog;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class OrderActivity extends Activity implements View.OnClickListener {
    public static String TAG = OrderActivity.class.getSimpleName();
    private TextView title, order_price, order_fatalism, order_data,order_record_repayment;
    private ImageView img_back, StatusImg, orderdaoqi_Img,img_yuqi;//订单状态图片
    private LinearLayout layout_order_record, layout_order_Data,Immediate_repayment;
    private View view;
    /**
     * Parsed order from the last successful response; it stays null until then, and the click
     * handlers pass it on as it is.
     */
    private OrderFragmentBean.DataBean orderfragmentBean;
    private SharedPreferences preferences;
    private String texts="前去评估领款";
    private CustomDialog selfDialog;
    private Boolean errorSuccess;
    /**
     * Written by the request callback before it sends message 293, and read by the handler, so it
     * must be set before the message is sent.
     */
    private boolean success;
    public VerifyCodeBean verifyCodeBean;
    private String customerId = null;
    private PublicBankDialog dialog;
    private int OrderID;//为1时返回键跳回主页

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once per instance; the order itself is loaded in onResume, so it refreshes every
        // time the screen returns to the foreground.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appealfragment);

        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Replaces the decor view's UI flags with only the light-status-bar flag, which asks
            // for dark status bar icons over a light background.
            decorView.setSystemUiVisibility(option);
        }
        preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The default is an empty string, so customerId is never null here; an empty value makes
        // initData skip the request.
        customerId = preferences.getString("customerId", "");
        // Defaults to 0 when the extra is missing, so only callers that pass exactly 1 get the
        // return-to-main behaviour.
        OrderID = getIntent().getIntExtra("OrderID", 0);
        dialog = new PublicBankDialog();
        if (!DateUtil.isNetworkAvailable(this)) {
            // Only warns; initView and the later request still run, and a failed request then
            // shows the query layout through message 292.
            dialog.myfeedBankDialog(this, "提示", "网络不可用!", "确定");
        }
        initView();
    }

    @Override
    protected void onResume() {
            super.onResume();
            initData();
    }

    /**
     * Created without a Looper while the activity is being built, so it handles messages on the
     * main thread; the network callbacks go through it so that views are only touched there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 293://接口请求成功
                    // Guards on the shared success field; the success callback only sends 293
                    // after setting it to true and filling orderfragmentBean.
                    if (success) {
                        layout_order_Data.setVisibility(View.VISIBLE);
                        layout_order_record.setVisibility(View.GONE);
                        Log.i(TAG, "handleMessage==================1111111111111111两个时间差====="+orderfragmentBean.isTodayOverdue());
                        order_price.setText(Utils.formatDoubleReturnString(orderfragmentBean.getSellPrice())+"元");
                        order_fatalism.setText(orderfragmentBean.getLeaseTime()+"天");
                        order_data.setText(""+orderfragmentBean.getCreateTime());
                        // Statuses 0 and 1 share one image; a status above 7 or below 0 leaves the
                        // image from the layout unchanged.
                        if(orderfragmentBean.getOrderStatus()==0) {
                            StatusImg.setImageResource(R.drawable.ic_img1);
                        }else if(orderfragmentBean.getOrderStatus()==1) {
                            StatusImg.setImageResource(R.drawable.ic_img1);
                        }else if(orderfragmentBean.getOrderStatus()==2){
                            StatusImg.setImageResource(R.drawable.ic_img2);
                        }else if(orderfragmentBean.getOrderStatus()==3) {
                            StatusImg.setImageResource(R.drawable.ic_img3);
                        }else if(orderfragmentBean.getOrderStatus()==4) {
                            StatusImg.setImageResource(R.drawable.ic_img4);
                        } else if(orderfragmentBean.getOrderStatus()==5) {
                            // For status 5 the overdue-today case only shows orderdaoqi_Img and
                            // keeps the existing status image. Overdue == 1 shows the overdue mark
                            // and the status-5 image. Any other case just sets the image. Example:
                            // overdue 1 and isTodayOverdue false takes the middle branch.
                            if(orderfragmentBean.isTodayOverdue()) {
                                orderdaoqi_Img.setVisibility(View.VISIBLE);
                            }else if(orderfragmentBean.getOverdue()==1&&!orderfragmentBean.isTodayOverdue()){
                                img_yuqi.setVisibility(View.VISIBLE);
                                orderdaoqi_Img.setVisibility(View.GONE);
                                StatusImg.setImageResource(R.drawable.ic_img5);
                            }else {
                                StatusImg.setImageResource(R.drawable.ic_img5);
                            }
                            // Shown for every status-5 order, whichever of the three branches
                            // above ran.
                            Immediate_repayment.setVisibility(View.VISIBLE);
                        }else if(orderfragmentBean.getOrderStatus()==6) {
                            StatusImg.setImageResource(R.drawable.ic_img6);
                        }else if(orderfragmentBean.getOrderStatus()==7){
                            StatusImg.setImageResource(R.drawable.ic_huankuanzhong);
                        }
                    }
                    break;
                case 292://接口请求不成功
                    // Swaps the card for the order-record entry, so a failed load leaves the user
                    // a way to open the query screen.
                    layout_order_record.setVisibility(View.VISIBLE);
                    layout_order_Data.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.Loan_record);
        layout_order_record = (LinearLayout) findViewById(R.id.layout_order_record);
        layout_order_record.setOnClickListener(this);
        layout_order_Data = (LinearLayout) findViewById(R.id.layout_order_Data);
        layout_order_Data.setOnClickListener(this);
        order_price = (TextView) findViewById(R.id.order_price);
        order_fatalism = (TextView) findViewById(R.id.order_fatalism);
        order_data = (TextView) findViewById(R.id.order_data);
        StatusImg= (ImageView) findViewById(R.id.order_Img);//订单状态
        img_yuqi = (ImageView) findViewById(R.id.img_yuqi);//逾期标记
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        orderdaoqi_Img = (ImageView) findViewById(R.id.orderdaoqi_Img);
        Immediate_repayment = (LinearLayout) findViewById(R.id.Immediate_repayment);
        order_record_repayment = (TextView) findViewById(R.id.order_record_repayment);
        // Underlines the text by setting the paint flags; setFlags replaces the paint's current
        // flag set rather than adding to it.
        order_record_repayment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        order_record_repayment.setOnClickListener(this);
    }


    //请求订单信息的方法
    private void initData() {
        // With no stored customer id no request is sent, and neither message reaches the handler,
        // so both layouts keep their state from the XML.
        if (customerId != null && !customerId.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("customerId", customerId);
            HttpManager.getManager().postRequest(map, "http://api.example/order/api/getOrderInfo", new RequestCallBack() {
                @Override
                public void requestBegin() {

                }

                @Override
                public void requestFailure(IOException error) {//请求失败
                    // Obtaining the message from the handler sets its target, so sendToTarget
                    // delivers it to handleMessage.
                    Message msg = handler.obtainMessage();
                    msg.what = 292;
                    msg.sendToTarget();
                }

                @Override
                public void requestSuccess(JSONObject jsonObject) {
                    Log.i(TAG, "OrderFragment======"+jsonObject.toString());
                    // When success is false no message is sent, so the screen keeps whatever it
                    // showed before this request.
                    success = jsonObject.getBoolean("success");
                    if (success) {
                        orderfragmentBean = new OrderFragmentBean.DataBean();
                        String Data = jsonObject.getString("data").trim();
                        Log.i(TAG, "OrderFragment====Data=="+Data);
                        // The trimmed "data" string is parsed with Gson into a new bean, replacing
                        // the empty one created just above.
                        orderfragmentBean = new Gson().fromJson(Data, OrderFragmentBean.DataBean.class);
                        Message msg = handler.obtainMessage();
                        msg.what = 293;
                        msg.sendToTarget();
                    }

                }

                @Override
                public void requestError(JSONObject jsonObject) {//请求错误
                    // The error flag is only stored; the screen reacts the same way as for a
                    // transport failure, with message 292.
                    errorSuccess = jsonObject.getBoolean("success");
                    Message msg = handler.obtainMessage();
                    msg.what = 292;
                    msg.sendToTarget();
                }

                @Override
                public void requestEnd() {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                // Mirrors onKeyDown, so the on-screen back arrow and the hardware back key lead to
                // the same place.
                if (OrderID == 1) {
                    Intent OrderConfirm = new Intent(OrderActivity.this, MainActivity.class);
                    // MainActivity receives this extra value as "OrderConfirm"; the new instance
                    // is started before this screen finishes.
                    OrderConfirm.putExtra("OrderConfirm", 260);
                    startActivity(OrderConfirm);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.layout_order_record://回租记录查询
                startActivity(new Intent(OrderActivity.this, OrderQueryConditionActivity.class));
                break;
            case R.id.layout_order_Data:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The same parcelable bean under the key "user" is sent from both the order card
                // and the repayment link, so both open OrderDetailsActivity with identical input.
                bundle.putParcelable("user", orderfragmentBean);
                intent.setClass(OrderActivity.this, OrderDetailsActivity.class);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            case R.id.order_record_repayment:
                Intent intent_repayment = new Intent();
                Bundle bundle_repayment = new Bundle();
                bundle_repayment.putParcelable("user", orderfragmentBean);
                intent_repayment.setClass(OrderActivity.this, OrderDetailsActivity.class);
                intent_repayment.putExtra("bundle",bundle_repayment);
                startActivity(intent_repayment);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (OrderID == 1) {
                Intent OrderConfirm = new Intent(OrderActivity.this, MainActivity.class);
                OrderConfirm.putExtra("OrderConfirm", 260);
                startActivity(OrderConfirm);
                finish();
            } else {
                finish();
            }
            // Returns false after handling the back key itself, without calling super, so the
            // default back handling does not also run from this method.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
