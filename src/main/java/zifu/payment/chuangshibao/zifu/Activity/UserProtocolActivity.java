/*
 * Shows the user agreement page in a WebView under the title bar. onCreate sets the layout and, on
 * API 19 and above, the light status bar flag. It then calls initView, which binds the views and
 * loads the page. The back icon finishes the activity.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.R;

public class UserProtocolActivity extends Activity implements View.OnClickListener {
    public static  String TAG = "UserProtocolActivity";
    private TextView title ;
    private ImageView img_back;
    private WebView wed_html;

    private String Url = "http://credittest.example/protocol?type=1";
    private String customerId;
    private String orderId;
    private int protocolID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol_activity);

        //改变 任务栏字体颜色   高于19  将字体颜色变黑
        if (Build.VERSION.SDK_INT >= 19) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        initView();
    }

    private void initView() {

        title = (TextView)findViewById(R.id.title);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        wed_html = (WebView)findViewById(R.id.wed_html);

        title.setText("用户协议");

        // The address comes from HttpManager.serverUrl, given a default page address and the
        // zifu.server system property. That property value is null when it is not set.
        wed_html.loadUrl(HttpManager.serverUrl("http://credit.example/protocol?type=1", System.getProperty("zifu.server")));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
