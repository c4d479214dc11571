/*
 * Shows one message's detail and marks it read. The string extra "msgID" is parsed to an int, and
 * then two POSTs go out without waiting for each other, so their replies can come back in either
 * order. The detail reply fills dataBean and posts 293, and the handler puts the title and time
 * into text views and the HTML content into a WebView. The mark-read reply posts 296, which sets
 * result code 200 for the calling activity. Network failures post nothing, while a server error on
 * the detail request shows its message as a toast.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.MymsgBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class myMsgDetailsActivity extends Activity implements View.OnClickListener {
    private String msgID, customerId;
    private WebView webView;
    private TextView msg_details_title, msg_details_startTime, textView2;
    private int msgDetaID;
    private ImageView img_back;
    public static String TAG = "MsgDetailsActivity";
    private  MymsgBean.DataBean dataBean;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.msg_details_activity);
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId = preferences.getString("customerId", "");
        msgID = getIntent().getStringExtra("msgID");
        // Integer.parseInt throws if the extra is missing or not numeric, which ends onCreate
        // before any view is set up.
        msgDetaID = Integer.parseInt(msgID);
        Log.i(TAG,"我的消息详情=msgDetaID====="+ msgID);
        initView();
        // Both requests start back to back; the screen shows content only when the detail reply
        // arrives.
        initData();
        setMessageRead();
    }

    private void initView() {
        textView2 =  findViewById(R.id.title);
        img_back =   findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        textView2.setText(R.string.msg_detail);
        msg_details_title = findViewById(R.id.msg_details_title);
        msg_details_startTime =  findViewById(R.id.msg_details_startTime);
        webView =  findViewById(R.id.wed_html);
        WebSettings webSettings = webView.getSettings();
        // Scripts inside the message HTML loaded in the 293 branch can run.
        webSettings.setJavaScriptEnabled(true);//启用支持javascript

    }
    /**
     *获取消息详情
     */
    private void initData() {
        Map<String , Object> map = new HashMap<>();
        map.put("messageId",msgDetaID);//消息id
        map.put("customerId", customerId);//用户id
        Log.i(TAG, "我的消息详情=initData01====="+ map);
        HttpManager.getManager().postRequest(map, "http://api.example/message/api/getMessageInfo" , new RequestCallBack() {
            @Override
            public void requestBegin() {

            }
            @Override
            public void requestSuccess(JSONObject obj) {
                Log.i(TAG,"requestSuccess======"+ obj.toString());
                // Only a reply whose "success" flag is true fills dataBean and posts 293; a false
                // flag leaves the screen unfilled with no message.
                boolean success = obj.getBoolean("success");
                if(success) {
                    dataBean = new MymsgBean.DataBean();
                    JSONObject jsonObject = obj.getJSONObject("data");
                    dataBean.setTitle(jsonObject.getString("title"));
                    // The content passes through Utils.getHtmlData here and again in the 293
                    // branch just before it is loaded.
                    dataBean.setContent(Utils.getHtmlData(jsonObject.getString("content")));
                    // The server's createTime string is reformatted by
                    // DateUtil.strChangeNormalStrMsg before it is shown.
                    dataBean.setCreateTime(DateUtil.strChangeNormalStrMsg(jsonObject.getString("createTime")));
                    dataBean.setIsRead(jsonObject.getInteger("isRead"));
                    Message msg = handler.obtainMessage();
                    msg.what = 293;
                    msg.sendToTarget();
                }
            }
            @Override
            public void requestFailure(IOException error) {

            }
            @Override
            public void requestError(JSONObject obj) {
                Log.i(TAG,"requestError======"+ obj.toString());
                Message msg = handler.obtainMessage();
                // The server's "msg" field is carried as msg.obj for the 292 toast.
                msg.obj = obj.getString("msg");
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {

            }
        });
    }
    /**
     * 设置消息已读
     */
    private void setMessageRead(){
        Map<String , Object> map = new HashMap<>();
        map.put("messageId",msgDetaID);
        map.put("customerId", customerId);
        HttpManager.getManager().postRequest(map, "http://api.example/message/api/setMessageRead", new RequestCallBack() {
            @Override
            public void requestBegin() {

            }

            @Override
            public void requestSuccess(JSONObject obj) {
                // Any success reply posts 296, and its body is not inspected.
                Message msg = handler.obtainMessage();
                msg.what = 296;
                msg.sendToTarget();
            }

            @Override
            public void requestFailure(IOException error) {

            }

            @Override
            public void requestError(JSONObject obj) {

            }

            @Override
            public void requestEnd() {

            }
        });

    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 292:
                    Toast.makeText(myMsgDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 293:
                    msg_details_title.setText(dataBean.getTitle());
                    msg_details_startTime.setText(dataBean.getCreateTime());
                    // The HTML is loaded as a data string with a null base URL, the MIME type
                    // "text/html" and the encoding "utf-8".
                    webView.loadDataWithBaseURL(null, Utils.getHtmlData(dataBean.getContent()), "text/html", "utf-8", null);
                    break;
                case 296:
                    // A caller that used startActivityForResult gets 200 when this activity
                    // finishes, but only if the mark-read reply succeeded first.
                    setResult(200);
                    break;
                default:
                    // Any other code shows msg.obj as a toast, so such a message must carry an
                    // obj.
                    Toast.makeText(myMsgDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
