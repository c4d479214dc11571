/*
 * A read-only lease detail screen: onCreate takes the order from the intent and initView binds and
 * fills the views once. onClick then handles back, the two fee hints and the payment-icon ticks.
 * No request is made here; the fee dialog's overdue days are worked out on the device from the
 * order's overdue time.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zifu.payment.chuangshibao.zifu.BaseBean.OrderListBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.OrderDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * Shows lease details for an OrderListBean.DataBean passed under "orderData": its values, and its fees
 * in the fee dialog.
 */
public class OrderLeaseDetailsActivity extends Activity implements View.OnClickListener{
    private TextView title,protocol, order_detail_orderStatus, audit_progress,order_Detail_Number,  order_apply_data ,
            phone_Detail_Name ,phone_Detail_stringCode,detail_sellPrice ,detail_bankName ,detail_leaseTime, detail_accountAmount,
            detail_rentMoney;
    private ImageView img_back, cue_img , cue_rent,yibao_payment ,alipay_payment;
    private OrderDialog orderDialog;
    private OrderListBean.DataBean orderDataBean;

    /**
     * Records the last tapped payment icon, 0 for yibao_payment and 1 for alipay_payment; it
     * starts at 0 although initView ticks neither icon.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_lease_detail_activity);
        // The caller must supply the "bundle" extra with "orderData" or this screen throws.
        Bundle user = (Bundle)getIntent().getExtras().get("bundle");
        orderDataBean = user.getParcelable("orderData");
        initView();
    }
    private void initView() {
        title =  findViewById(R.id.leaseback_title);
        title.setText("回租详情");
        protocol =  findViewById(R.id.leaseback_protocol);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        cue_img = findViewById(R.id.repurchase_amount_cue_img);
        cue_rent = findViewById(R.id.cue_rent_img);
        cue_img.setOnClickListener(this);
        cue_rent.setOnClickListener(this);

        alipay_payment= findViewById(R.id.alipay_payment);
        yibao_payment = findViewById(R.id.yibao_payment);
        yibao_payment.setOnClickListener(this);
        alipay_payment.setOnClickListener(this);

        order_detail_orderStatus = findViewById(R.id.order_detail_orderStatus);
        audit_progress = findViewById(R.id.audit_progress);

        order_Detail_Number =  findViewById(R.id.order_Detail_Number);
        order_apply_data =  findViewById(R.id.order_apply_data);

        phone_Detail_Name =  findViewById(R.id.phone_Detail_Name);
        detail_sellPrice =  findViewById(R.id.detail_sellPrice);
        detail_bankName = findViewById(R.id.detail_bankName);
        detail_leaseTime = findViewById(R.id.detail_leaseTime);
        detail_accountAmount = findViewById(R.id.detail_accountAmount);
        phone_Detail_stringCode = findViewById(R.id.phone_Detail_stringCode);
        detail_rentMoney = findViewById(R.id.detail_rentMoney);

        order_Detail_Number.setText(orderDataBean.getOrderNumber());
        // createTime is turned into a string before DateUtil.strChangeNormalStrMsg formats it for
        // display.
        order_apply_data.setText(DateUtil.strChangeNormalStrMsg(String.valueOf(orderDataBean.getCreateTime())));
        phone_Detail_Name.setText(orderDataBean.getEquipmentName());
        phone_Detail_stringCode.setText(orderDataBean.getEquipmentNumber());
        detail_sellPrice.setText(Utils.formatDoubleReturnString(orderDataBean.getSellPrice()) + "元");
        detail_bankName.setText(Utils.ChangeToBankCard(orderDataBean.getBankNumber()));
        detail_leaseTime.setText(orderDataBean.getLeaseTime() + "天");
        detail_accountAmount.setText(Utils.formatDoubleReturnString(orderDataBean.getAccountAmount()) + "元");
        // Rent money is appended as it is, not through formatDoubleReturnString like the other
        // amounts.
        detail_rentMoney.setText(orderDataBean.getRentMoney() + "元");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
               finish();
                break;
            case R.id.repurchase_amount_cue_img:
                showFeeDialog();
                break;
            // Both hint icons open the same fee dialog, each time with a freshly computed
            // overdue-day count.
            case R.id.cue_rent_img:
                showFeeDialog();
                break;
            case R.id.alipay_payment:
                position = 1;
                alipay_payment.setBackgroundResource(R.drawable.ic_gouxuan);
                yibao_payment.setBackgroundResource(R.drawable.ic_noselect);
                break;
            case R.id.yibao_payment:
                position = 0;
                yibao_payment.setBackgroundResource(R.drawable.ic_gouxuan);
                alipay_payment.setBackgroundResource(R.drawable.ic_noselect);
                break;
        }
    }
    /**
     * Each tap builds a new OrderDialog with this order's fee, interest, overdue-day and late-fee
     * lines; the overdue days count whole days past its overdue time.
     */
    private void showFeeDialog(){
        // Integer division keeps whole days only: an overdue time 216000000 ms ago gives 216000000
        // / 86400000 = 2. An overdue time of zero or less gives 0, and one still in the future
        // gives a negative difference that Math.max clamps to 0.
        long overdueDays = orderDataBean.getOverdueTime() > 0 ? Math.max(0, (System.currentTimeMillis() - orderDataBean.getOverdueTime()) / 86400000L) : 0;
        orderDialog = new OrderDialog(this);
        orderDialog.showFees(orderDataBean.getServiceCharge(), orderDataBean.getInterest(), overdueDays, orderDataBean.getDetentionMoeny());
    }


}
