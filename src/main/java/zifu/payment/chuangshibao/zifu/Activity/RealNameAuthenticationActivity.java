/*
 * Runs a face-recognition identity check through the AuthBuilder SDK and, when it passes, reports
 * the result to the server before returning to the caller. onCreate reads customerId from the
 * "data" preferences and binds the views, and the identification button starts myAuthBuilder. Its
 * result listener parses the SDK JSON into realNameBean, then either stores the verified name and
 * calls submitFaceResult, or posts a numbered message. The server reply is also posted as a
 * numbered message to handler, which shows a dialog, or sets the result and finishes. realNameBean
 * is shared by the listener and handler case 291, so it must be filled before that message
 * arrives.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnResultListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.BaseBean.RealNameBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends Activity implements View.OnClickListener{
    public static  String TAG= "RealNameAuthenticationActivity";

    private TextView title;
    private ImageView image_back;
    private Button next_identification_btn;//开启人脸识别按钮

    private RealNameBean realNameBean;


    private String customerId;

    private SharedPreferences preferences;

    private int realName;

    private PublicBankDialog dialog;

    private String  authKey = "YOUR_AUTH_KEY" ;
    private String urlNotify = null ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_activity);

        if (Build.VERSION.SDK_INT >= 19) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        preferences=getSharedPreferences("data",Context.MODE_PRIVATE);


        // Defaults to an empty string when no customerId was saved, and that value is sent
        // unchanged in submitFaceResult.
        customerId=      preferences.getString("customerId","");


        realName=  getIntent().getIntExtra("realName",0);

        dialog=new PublicBankDialog();

        initView();


    }



    private void initView() {
        title=(TextView)findViewById(R.id.title);
        title.setText("实名认证");
        image_back=(ImageView)findViewById(R.id.img_back);
        image_back.setOnClickListener(this);

        next_identification_btn=(Button)findViewById(R.id.identification_btn);
        next_identification_btn.setOnClickListener(this);

    }



    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                // Back returns code 200 without the userName extra that handler case 291 attaches.
                setResult(200);
                finish();
                break;
            case R.id.identification_btn://人脸识别
                myAuthBuilder();
                break;
        }

    }

    private void myAuthBuilder() {

        // The millisecond timestamp makes each attempt's order number distinct, unless two
        // attempts start in the same millisecond.
        String orderNo = "demo_" + new Date().getTime() ;

        AuthBuilder mAuthBuilder = new AuthBuilder(orderNo, authKey, urlNotify, new OnResultListener() {

            @Override
            public void onResult(String resultData) {
                Log.i(TAG, "RealNameAuthenticationActivity===认证未通过"+resultData);

                Gson gson=new Gson();

                realNameBean=new RealNameBean();

                // Replaces the bean created just above with the parsed result, so every field read
                // below comes from the SDK JSON.
                realNameBean=gson.fromJson(resultData,RealNameBean.class);

                Log.i(TAG, "RealNameAuthenticationActivity=========="+resultData );




                // Branches on result_auth first: a non-empty value means the SDK reached a
                // decision, and only "T" counts as a pass.
                if (realNameBean.getResult_auth()!=null&&
                        !realNameBean.getResult_auth().equals("")){

                    if (realNameBean.getResult_auth().equals("T")){//认证通过

                        Log.i(TAG, "RealNameAuthenticationActivity===认证通过"+resultData);

                        // The verified id_name is committed under "name" before the server call,
                        // so it stays saved even if submitFaceResult later fails.
                        SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                        editor.putString("name",realNameBean.getId_name() );
                        editor.commit();

                        submitFaceResult(resultData);

                    }
                    else {

                        // The outcome goes through handler so the dialog is shown on the thread
                        // that built the activity; code 293 carries the text to display.
                        Message msg=handler.obtainMessage();

                        msg.obj="认证未通过,相似度<0.7";
                        msg.what=293;
                        msg.sendToTarget();
                        Log.i(TAG, "RealNameAuthenticationActivity===认证未通过");


                    }


                }else {//无认证结果时检查返回码 900001

                    // When there is no decision, only ret_code 900001 gives the user feedback
                    // (code 297 with ret_msg); any other code ends without a message.
                    if (realNameBean.getRet_code()=="900001"||realNameBean.getRet_code().equals("900001")){

                        Message msg=handler.obtainMessage();

                        msg.obj=realNameBean.getRet_msg();
                        msg.what=297;//900001
                        msg.sendToTarget();
                    }
                }



            }
        }) ;

        // Starts the SDK face flow with this activity as host; the onResult above receives its
        // outcome.
        mAuthBuilder.faceAuth(this) ;

    }


    /*
     * 提交人脸认证结果到服务端
     */
    private void submitFaceResult(String udResult) {

        // The request carries the customer id and the raw SDK result string, not the parsed bean.
        Map<String, Object> paramMap = new HashMap<>();


        paramMap.put("customerId",customerId);
        paramMap.put("udResult",udResult);

        HttpManager.getManager().postRequest(paramMap, "https://credit.example/customer/api/updateIdInfoByUd", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG, TAG +"==========");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG, "requestFailure======"+e);
                // Network failure and server error both use code 292 and differ only in the
                // message text.
                Message msg1=handler.obtainMessage();
                msg1.obj="网络不可用!";
                msg1.what=292;
                msg1.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject sVerify) {
                Log.i(TAG, TAG+"======" + sVerify.toString());
                // Code 291 carries no text, because handler case 291 reads the name from
                // realNameBean instead.
                Message msg1=handler.obtainMessage();
                msg1.what=291;
                msg1.sendToTarget();
            }

            @Override
            public void requestError(JSONObject sVerify) {
                Log.i(TAG, TAG+"======" + sVerify.toString());
                Message msg1=handler.obtainMessage();
                msg1.obj=sVerify.getString("msg");
                msg1.what=292;
                msg1.sendToTarget();
            }

            @Override
            public void requestEnd() {
                Log.i(TAG, TAG+"======" );

            }


        });



    }

    /**
     * Created while the activity is constructed, so handleMessage runs on the UI thread's looper
     * and may show dialogs and finish the activity.
     */
    public Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 291:
                    Intent intent=new Intent();
                    intent.putExtra("userName",realNameBean.getId_name());
                    setResult(800,intent);
                    // The caller receives code 200 with the userName extra, because this later
                    // setResult replaces the 800 set just before it.
                    setResult(200,intent);
                    finish();
                    break;
                case 292://失败
                    dialog.myfeedBankDialog(RealNameAuthenticationActivity.this,
                            "提示",msg.obj.toString(),"确定");
                    break;

                case 293://认证未通过
                    dialog.myfeedBankDialog(RealNameAuthenticationActivity.this,
                            "提示",msg.obj.toString(),"确定");
                    break;

                case 297://返回码 900001
                    dialog.myfeedBankDialog(RealNameAuthenticationActivity.this,
                            "提示",msg.obj.toString(),"确定");
                        break;

                // Any other code shows msg.obj as a toast, so such a message must carry a non-null
                // obj.
                default:
                    Toast.makeText(RealNameAuthenticationActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };





}
