/*
 * Shows the about screen with a fixed title and the app version from Utils.getAppVersion; tapping
 * the back image closes it.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // Dark status bar icons are requested from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        // The activity handles its own clicks, and onClick reacts only to the back image.
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.about_version)).setText("版本号 " + Utils.getAppVersion(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
