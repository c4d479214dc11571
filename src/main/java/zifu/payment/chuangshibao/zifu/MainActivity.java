/*
 * Hosts the user page fragment and opens the message screen from the main_msg view, but only for a
 * signed-in user. A click must first pass the one-second click throttle in Utils; then the
 * customerId in the private "data" preferences decides between a one-button login prompt and
 * starting MsgActivity.
 */
package zifu.payment.chuangshibao.zifu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zifu.payment.chuangshibao.zifu.Activity.MsgActivity;
import zifu.payment.chuangshibao.zifu.Fragment.UserFragent;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 主页: 显示"我的"页面,底部进入消息(需先登录)
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_msg).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only when savedInstanceState is null keeps a single UserFragent in main_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new UserFragent()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_msg && Utils.isFastClick()) {
            // Utils.isEmpty treats a missing id, a blank one and the literal text "null" alike as
            // not signed in.
            if (Utils.isEmpty(getSharedPreferences("data", MODE_PRIVATE).getString("customerId", ""))) {
                new PublicBankDialog().myfeedBankDialog(this, "提示", "您还没登录请先登录!", "确定");
            } else {
                startActivity(new Intent(this, MsgActivity.class));
            }
        }
    }
}
