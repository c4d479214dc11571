/*
 * Shows the signed-in customer's bank card in a list and lets them go on to replace it. On
 * creation it reads the stored customer id, builds the list with its adapter, then posts the id to
 * the bank-info service. A successful reply becomes a one-card list and is handed to the handler
 * with what 293, which shows the list and feeds the adapter. The adapter's action opens
 * BankCardAddActivity for request 101, and a 200 result from there closes this screen too.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Adapter.BankCardListAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.BankCardBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;

public class BankCardListActivity extends Activity implements View.OnClickListener {
    public static String TAG="BankCardListActivity";
    private TextView title;
    private ListView listView;
    private BankCardListAdapter adapter;
    /**
     * Null until a reply arrives, so the adapter is built with a null list and only gets data
     * later through setData.
     */
    private List<BankCardBean> listData;
    /**
     * Set only by a successful reply; the handler uses it as the sign that card data has arrived.
     */
    private BankCardBean bankCardBean;
    private ImageView img_Bank;
    private boolean bankSuccess;
    private SharedPreferences preferences;
    private TextView reviseBank;
    private String customerId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        preferences =getSharedPreferences("data", Context.MODE_PRIVATE);
        // With the empty-string default, a missing id makes userBankInfo skip the request.
        customerId=preferences.getString("customerId","");
        // initView must run before userBankInfo so the adapter exists by the time the reply
        // reaches the handler.
        initView();
        userBankInfo();

    }
    private void initView(){
        title=(TextView)findViewById(R.id.leaseback_title);
        title.setText("银行卡信息");
        listView=(ListView)findViewById(R.id.list_bankcard);
        img_Bank=(ImageView)findViewById(R.id.img_back);
        img_Bank.setOnClickListener(this);
        // seeMoretListener is assigned by a field initializer, so it is already set when onCreate
        // calls this method.
        adapter=new BankCardListAdapter(listData, this, seeMoretListener);
        listView.setAdapter(adapter);
    }
    private void userBankInfo(){
        // Both a null and an empty id skip the request, and the list then gets no data.
        if(customerId!=null&&!customerId.equals("")) {
            if (listData == null) {
                listData = new ArrayList<>();
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customerId", customerId);
            HttpManager.getManager().postRequest(map, "https://api.lender.example/customer/api/getUserBankInfo", new RequestCallBack() {

                @Override
                public void requestBegin() {
                    Log.i(TAG,"getBankName_URL==========");
                }
                @Override
                public void requestSuccess(JSONObject obj) {
                    boolean success=obj.getBoolean("success");
                      Log.i(TAG,"getBankName_URL======"+success);
                      if(success){
                          JSONObject jsonObject=obj.getJSONObject("data");
                          // A fresh list replaces the one made above, so each reply yields exactly
                          // one card, built from the bank name and number in the data object.
                          listData=new ArrayList<BankCardBean>();
                          bankCardBean=new BankCardBean();
                          bankCardBean.setBankName(jsonObject.getString("bankName"));
                          bankCardBean.setBankCardNumber(jsonObject.getString("bankNumber"));
                          listData.add(bankCardBean);
                      }
                    Log.i(TAG,"getBankName_URL======"+success);
                    // Sent whether or not success was true; on false bankCardBean is unchanged, so
                    // the handler shows nothing new. Posting to the handler moves the UI update
                    // onto the thread that created the activity.
                    Message msg = handler.obtainMessage();
                    msg.what = 293;
                    msg.sendToTarget();
                }

                @Override
                public void requestFailure(IOException e) {
                    Log.i(TAG,"getBankName_URL======"+e);
                }

                @Override
                public void requestError(JSONObject obj) {
                    Log.i(TAG,"getBankName_URL==requestError===="+obj.toString());
                }

                @Override
                public void requestEnd() {
                    Log.i(TAG,"getBankName_URL======");
                }

            });
        }
    }
    /*
    修改银行卡
     */
    private View.OnClickListener seeMoretListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                Intent intent=new Intent(BankCardListActivity.this,BankCardAddActivity.class);
                // Request code 101 ties the add screen's result to onActivityResult below.
                startActivityForResult(intent,101);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Reports result 200 to whichever activity started this one before closing.
                setResult(200);
                finish();
                break;
            default:
                break;
        }
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 292:
                case 295:
                case 304:
                    // These codes show the message's obj text as a toast; no code in this class
                    // posts them.
                    Toast.makeText(BankCardListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 293:
                    // Goes on only once a successful reply has set bankCardBean.
                    if (bankCardBean != null && !bankCardBean.equals("")) {
                        listView.setVisibility(View.VISIBLE);
                        if (listData != null && listData.size() > 0) {
                            adapter.setData(listData);
                        }
                    }
                    break;
                default:
                    Toast.makeText(BankCardListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Only a 200 from the add screen closes this list; other results leave it open with the
          // data it already shows.
          if(requestCode==101&&resultCode==200){
              finish();
          }
    }
}
