/*
 * Shows a newly created lease-back order, taken from a CreteOrderBean.DataBean parcelable in the
 * intent. Confirming opens OrderActivity with OrderID 1 and closes this screen. The bean has to be
 * present, because initView reads from it directly.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.BaseBean.CreteOrderBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 订单确认: 显示刚创建的回租订单,确认后进入订单页
 */
public class LeaseBackApplyForOrderConfirmActivity extends Activity implements View.OnClickListener {
    private TextView title, order_Detail_Number, order_apply_data, detail_sellPrice, detail_bankName, detail_leaseTime,
            detail_rentMoney, detail_accountAmount, lease_data, repurchase_amount;
    private ImageView img_back;
    private Button btn_confirm;
    private CreteOrderBean.DataBean dataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_back_order_confirm_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The caller must put a Bundle extra named bundle that holds the bean under the key user.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        dataBean = bundle.getParcelable("user");
        // initView runs after dataBean is assigned because it fills every text field from the
        // bean.
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        order_Detail_Number = (TextView) findViewById(R.id.order_Detail_Number);
        order_apply_data = (TextView) findViewById(R.id.order_apply_data);
        detail_sellPrice = (TextView) findViewById(R.id.detail_sellPrice);
        detail_bankName = (TextView) findViewById(R.id.detail_bankName);
        detail_leaseTime = (TextView) findViewById(R.id.detail_leaseTime);
        detail_rentMoney = (TextView) findViewById(R.id.detail_rentMoney);
        detail_accountAmount = (TextView) findViewById(R.id.detail_accountAmount);
        lease_data = (TextView) findViewById(R.id.lease_data);
        repurchase_amount = (TextView) findViewById(R.id.repurchase_amount);

        order_Detail_Number.setText(dataBean.getOrderNumber());
        order_apply_data.setText(dataBean.getApplyTime());
        // Money values go through Utils.formatDoubleReturnString and get the yuan suffix 元; the
        // lease time gets 天 for days.
        detail_sellPrice.setText(Utils.formatDoubleReturnString(dataBean.getSellPrice()) + "元");
        // The bank card number is shown through Utils.ChangeToBankCard, not as stored.
        detail_bankName.setText(Utils.ChangeToBankCard(dataBean.getBankNumber()));
        detail_leaseTime.setText(dataBean.getLeaseTime() + "天");
        detail_rentMoney.setText(Utils.formatDoubleReturnString(dataBean.getRent()) + "元");
        detail_accountAmount.setText(Utils.formatDoubleReturnString(dataBean.getAccountAmount()) + "元");
        // The estimated overdue time is shown as received, with no formatting.
        lease_data.setText(dataBean.getEstimateOverdueTime());
        repurchase_amount.setText(Utils.formatDoubleReturnString(dataBean.getBuyBackPrice()) + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent(this, OrderActivity.class);
                // OrderActivity receives OrderID as the int 1.
                intent.putExtra("OrderID", 1);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so going back from the order
                // page does not return here.
                finish();
                break;
        }
    }
}
