/*
 * Shows one repayment amount. The "amount" string extra from the starting intent is converted to a
 * number, formatted by Utils and shown after a ￥ sign, and the back arrow closes the screen.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 先锋还款结果: 显示本次还款金额
 */
public class xfRepaymentActivity extends Activity implements View.OnClickListener {
    private TextView title, repayment_amount;
    private ImageView img_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xf_repayment_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        title = (TextView) findViewById(R.id.title);
        title.setText("还款");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        repayment_amount = (TextView) findViewById(R.id.repayment_amount);
        String amount = getIntent().getStringExtra("amount");
        // The text goes through Utils.convertToDouble, with 0 as its second argument, and then
        // through Utils.formatDoubleReturnString; the view shows whatever string that formatter
        // returns.
        repayment_amount.setText("￥" + Utils.formatDoubleReturnString(Utils.convertToDouble(amount, 0)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
