package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;

/**
 * 费用明细框: 服务费、利息、逾期天数、滞纳金各占一行
 */
public class OrderDialog extends CustomDialog {

    private String serviceCharge = "", interest = "", overdueDays = "", detentionMoney = "";

    public OrderDialog(Context context) {
        super(context);
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
        showLines();
    }

    public void setInterest(String interest) {
        this.interest = interest;
        showLines();
    }

    public void setOverdueDays(String overdueDays) {
        this.overdueDays = overdueDays;
        showLines();
    }

    public void setDetentionMoney(String detentionMoney) {
        this.detentionMoney = detentionMoney;
        showLines();
    }

    private void showLines() {
        setMessage(serviceCharge + "\n" + interest + "\n" + overdueDays + "\n" + detentionMoney);
    }
}
