/*
 * Links the customer's Sesame credit to their account over two launches of this activity. On every
 * create, setContData asks the server for an authorization link and keeps it in dataUrl, and the
 * next-step button opens that link with a VIEW intent. When the activity is started by a VIEW
 * intent that has a data URI, setSesameSeed also asks the server to fetch the score; on success,
 * handler opens MyDataActivity. Request outcomes reach the UI only as numbered messages to
 * handler. doVerify, together with hasApplication, either opens an Alipay deep link or offers to
 * download Alipay.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;

/**
 * 芝麻授权
 */
public class SesameAuthorizationActivity extends Activity implements  View.OnClickListener {
    public static String TAG="SesameAuthorizationActivity";
    private TextView title;
    private ImageView image_back;
    private Button next_step_btn;

    private SharedPreferences preferences;
    private String customerId;

    /**
     * Stays null until setContData succeeds, and the next-step button does nothing while it is
     * null.
     */
    private String dataUrl;//获取芝麻url地址 用于授权

    private int agesum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sesame_authorization_activity);
        initView();
        //改变 任务栏字体颜色   高于19  将字体颜色变黑
        if (Build.VERSION.SDK_INT >= 19) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //获取用户（客户）ID
        preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Empty string when no customerId was saved; it is still sent in both requests.
        customerId = preferences.getString("customerId", "");

        //芝麻信用认证请求 并取得 芝麻url地址
        setContData(customerId);

        // This check runs after the link request has already started, so a VIEW launch sends both
        // the link request and the score request.
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();

        // Only a VIEW launch with a non-null URI triggers the score fetch; any other launch skips
        // it.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                setSesameSeed(customerId);
                agesum=0;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("芝麻授权");
        image_back = (ImageView) findViewById(R.id.img_back);
        image_back.setOnClickListener(this);

        next_step_btn = (Button) findViewById(R.id.next_step_btn);
        next_step_btn.setOnClickListener(this);


    }



    @Override
    protected void onResume()  {
        super.onResume();
        // Logs dataUrl on each resume, which shows whether the link has arrived yet.
        Log.i(TAG, TAG+"======onResume"+dataUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, TAG+"======onStart");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.next_step_btn:
                // If the link request has not succeeded yet, the tap is ignored with no feedback,
                // and the user has to tap again later.
                if (dataUrl != null) {

                    // The system chooses whichever activity handles the link's scheme;
                    // startActivity throws ActivityNotFoundException if none does.
                    Intent intentzmf = new Intent();
                    intentzmf.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(dataUrl);
                    intentzmf.setData(content_url);
                    startActivity(intentzmf);

                }
                break;

        }
    }

    /*
     * 初始化获取url地址 用于跳转支付宝授权 个人信息
     */
    private void setContData(String customerId) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("customerId", customerId);
        // The app's own scheme address is sent along with the customer id.
        paramMap.put("appSchemes","share://zifuchuanshi/auth" );
        HttpManager.getManager().postRequest(paramMap, "http://credit.example/zmxy/api/generateAuthInfoUrl", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG, TAG +"==========");
            }

            @Override
            public void requestFailure(IOException e) {
                Log.i(TAG, TAG+"======"+e);
                // Failure and server error share code 292, which handler shows as a toast.
                Message msg = handler.obtainMessage();
                msg.obj = "网络不可用!";
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestSuccess(JSONObject sVerify) {
                // The link is stored before the message is posted, so the button works even though
                // handler case 291 does nothing.
                dataUrl = sVerify.getString("data");
                Message msg = handler.obtainMessage();
                msg.obj = sVerify.getString("data");
                msg.what = 291;
                msg.sendToTarget();
            }

            @Override
            public void requestError(JSONObject sVerify) {
                Log.i(TAG, TAG+"====requestError==" + sVerify.toString());
                Message msg = handler.obtainMessage();
                msg.obj = sVerify.getString("msg");
                msg.what = 292;
                msg.sendToTarget();
            }

            @Override
            public void requestEnd() {
                Log.i(TAG, TAG+"======");

            }

        });

    }

    /*
     * 初始化调用接口 开始抓取芝麻信息
     */
    private void setSesameSeed(String customerId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("customerId", customerId);

        HttpManager.getManager().postRequest(paramMap, "http://credit.example/zmxy/api/getScore", new RequestCallBack() {
            @Override
            public void requestBegin() {
                Log.i(TAG, TAG +"==========");
            }

            @Override
            public void requestFailure(IOException e) {
                // A network failure in the score request is only logged; the user sees nothing and
                // stays on this screen.
                Log.i(TAG, TAG+"======"+e);
            }

            @Override
            public void requestSuccess(JSONObject sVerify) {
                Log.i(TAG, TAG+"======" + sVerify.toString());
                Message msg1=handler.obtainMessage();
                // Code 295 carries no text and leads straight to MyDataActivity.
                msg1.what=295;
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
     * Bound to the looper of the thread that constructs the activity, the UI thread, so its cases
     * can show toasts and start activities.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The link was already saved in the callback, so this case has nothing left to do.
                case 291:
                    break;
                case 292:
                    Toast.makeText(SesameAuthorizationActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 295:

                    Intent myDataIntent = new Intent(SesameAuthorizationActivity.this, MyDataActivity.class);
                    // If MyDataActivity is already in the task, the screens above it, including
                    // this one, are closed rather than a new copy being stacked on top.
                    myDataIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myDataIntent);

                    break;
                default:
                    // Any other code must carry a non-null obj, or toString fails.
                    Toast.makeText(SesameAuthorizationActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };


    @Override
    public void onBackPressed() {
        // Null when no parent activity is declared for this one; in that case only the default
        // back handling at the end runs.
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        if (upIntent != null) {
            // True when this screen is running in another app's task, so a new task holding the
            // parent chain is built instead.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        // Navigate up to the closest parent
                        .addNextIntentWithParentStack(upIntent).startActivities();
                Toast.makeText(SesameAuthorizationActivity.this, "MainActivity===" + "00", Toast.LENGTH_LONG).show();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Returns to the parent that already exists in this task, clearing the screens
                // above it.
                NavUtils.navigateUpTo(this, upIntent);
                Toast.makeText(SesameAuthorizationActivity.this, "MainActivity===" + "111", Toast.LENGTH_LONG).show();
            }
        }
        // Runs in every case after the up navigation, finishing this activity as normal back
        // handling does.
        super.onBackPressed();
    }

    //跳转支付宝
    private void doVerify(String requestInfo) {

        // Branches on whether any app can open alipays links. The request info is URL-encoded and
        // appended as the url parameter.
        if (hasApplication()) {
            Intent alipayIntent = new Intent("android.intent.action.VIEW");
            String alipays ="alipays://platformapi/startapp?appId=20000067&url=";
            alipayIntent.setData(Uri.parse(alipays + URLEncoder.encode(requestInfo)));
            startActivity(alipayIntent);
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // With no such app, agreeing opens the download page in a browser, and
                            // declining only closes the dialog.
                            intent.setData(Uri.parse("https://m.alipay.com"));

                            startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                }

            }).show();
        }
    }

    //判断是否有支付宝
    private boolean hasApplication() {
        // Asks the package manager for activities that match a VIEW intent with the bare alipays
        // scheme; any match counts as installed.
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);

        // A null list and an empty list both mean no handler, so the method returns false.
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }
}
