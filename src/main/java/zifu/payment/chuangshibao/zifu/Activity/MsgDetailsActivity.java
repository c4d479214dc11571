/*
 * Shows one system message. onCreate reads customerId from the "data" preferences and, only when
 * it is non-empty, reads the "newsId" extra, binds the views and posts a detail request. A
 * successful response fills dataBean and posts 293 to the handler, which sets the title and time
 * and renders the content as HTML in the WebView. A network failure posts 292, which shows a
 * failure toast. A server error shows the raw response in a toast.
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
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.SytemMsgBeanDeta;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/***
 * 系统消息详情
 */
public class MsgDetailsActivity extends Activity implements View.OnClickListener {

    public static String TAG="MsgDetailsActivity";
    private SharedPreferences preferences;
    private String customerId;
    /**
     * The message id taken from the launching intent's "newsId" extra; it is sent as the request's
     * newsId.
     */
    private int SystemMsgID;
    private SytemMsgBeanDeta dataBean;
    private TextView msg_details_title;
    private TextView msg_details_startTime;
    private WebView webView;
    private ImageView img_back;
    private TextView title;
    private int mark = 0 ;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_details_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        customerId = preferences.getString("customerId", "");
        // With no stored customerId, views are not bound and no request is made, so the screen
        // shows only the bare layout.
        if (customerId!=null && !customerId.equals("")){

            Intent intent = getIntent();
            SystemMsgID=intent.getExtras().getInt("newsId");
            initView();
            initData();
        }
    }

    private void initView(){
        title = (TextView) findViewById(R.id.title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        title.setText(R.string.msg_detail);
        msg_details_title =(TextView)findViewById(R.id.msg_details_title);
        msg_details_startTime = (TextView)findViewById(R.id.msg_details_startTime);
        webView = (WebView)findViewById(R.id.wed_html);
    }

    private void initData() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("newsId", SystemMsgID);
        // companyId goes out as the string form of a fixed value, while newsId goes out as an int.
        map.put("companyId", String.valueOf(13));
        map.put("customerId",customerId);
        Log.i(TAG,"系统消息=initData01====="+map);
        HttpManager.getManager().postRequest(map, "http://credit.app.example/news/api/viewPublicNews", new RequestCallBack() {

            @Override
            public void requestBegin() {

            }

            @Override
            public void requestFailure(IOException e) {
                Message msg = handler.obtainMessage();
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject obj) {
                Log.i(TAG,"requestFailure======" + obj.toString());
                boolean success = obj.getBoolean("success");
                // A response with success false posts nothing, so the title, time and content stay
                // empty.
                if (success) {
                    dataBean = new SytemMsgBeanDeta();
                    JSONObject jsonObject = obj.getJSONObject("data");
                    dataBean.setTitle(jsonObject.getString("title"));
                    dataBean.setContent(jsonObject.getString("content"));
                    // createTime is reformatted by DateUtil before it is stored as the display
                    // time.
                    dataBean.setStartTime(DateUtil.strChangeNormalStrMsg(jsonObject.getString("createTime")));
                    Message msg = handler.obtainMessage();
                    msg.what = 293;
                    msg.sendToTarget();
                }
            }

            @Override
            public void requestError(JSONObject obj) {
                Log.i(TAG,"requestError======" + obj.toString());
                // Server errors show the whole response JSON as text, not just a message field.
                Toast.makeText(MsgDetailsActivity.this,obj.toString(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestEnd() {

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the activity; dataBean must be filled before 293 is posted.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 293:
                    msg_details_title.setText(dataBean.getTitle());
                    msg_details_startTime.setText(dataBean.getStartTime());
                    // The content is wrapped by Utils.getHtmlData and loaded with a null base URL
                    // as UTF-8 HTML.
                    webView.loadDataWithBaseURL(null,Utils.getHtmlData(dataBean.getContent()), "text/html", "utf-8", null);
                    break;
                case 292:
                    Toast.makeText(MsgDetailsActivity.this,"获取失败!",Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Any other code shows msg.obj as text, so senders of other codes must set
                    // obj.
                    Toast.makeText(MsgDetailsActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
             default:
                break;
        }
    }

}
