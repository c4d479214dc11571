/*
 * Shows a fee breakdown as the CustomDialog message. Each of the four setters stores its line and
 * rebuilds the whole message. showFees fills all four lines with labels and units, adds a closing
 * button, then shows the dialog.
 */
package zifu.payment.chuangshibao.zifu.Util;

import android.content.Context;

/**
 * 费用明细框: 服务费、利息、逾期天数、滞纳金各占一行
 */
public class OrderDialog extends CustomDialog {

    /**
     * Empty until set, so an unset line shows as a blank line in the message.
     */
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

    /** 按单填入四行(元、天)并显示, 确定关闭 */
    public void showFees(Object serviceCharge, Object interest, Object overdueDays, Object detentionMoney) {
        // Values join as text, so showFees(10, 2.5, 0, 0) gives 服务费：10(元), 利息：2.5(元), 逾期天数：0(天),
        // 滞纳金：0(元); a null shows as "null".
        setServiceCharge("服务费：" + serviceCharge + "(元)");
        setInterest("利息：" + interest + "(元)");
        setOverdueDays("逾期天数：" + overdueDays + "(天)");
        setDetentionMoney("滞纳金：" + detentionMoney + "(元)");
        setYesOnclickListener("确定", new onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dismiss();
            }
        });
        // The message is read only when the dialog is first created, so the fees must be set
        // before this first show.
        show();
    }

    private void showLines() {
        setMessage(serviceCharge + "\n" + interest + "\n" + overdueDays + "\n" + detentionMoney);
    }
}
