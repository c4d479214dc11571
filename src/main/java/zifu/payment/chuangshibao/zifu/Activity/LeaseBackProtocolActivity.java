/*
 * Opens one order's lease-back agreement page in a WebView. customerId and orderId come from the
 * intent's bundle extra and are appended to the query. HttpManager.serverUrl receives the URL
 * together with the zifu.server system property, and its result is loaded.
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

/**
 * 回租协议: 按 bundle 中的 customerId 和 orderId 打开该订单的协议页
 */
public class LeaseBackProtocolActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private ImageView img_back;
    private WebView wed_html;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.leaseback_protocol);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        wed_html = (WebView) findViewById(R.id.wed_html);
        // orderId is read as an int, so a missing key gives 0; a missing customerId is a null
        // string and ends up as the text null in the URL.
        String url = "http://credit.lender.example/order/api/leaseBackProtocol?customerId=" + bundle.getString("customerId")
                + "&orderId=" + bundle.getInt("orderId");
        wed_html.loadUrl(HttpManager.serverUrl(url, System.getProperty("zifu.server")));
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled here.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
