/*
 * The nested DataBean holds a repayment order's number and amount, and the amount stays a string
 * exactly as received.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 描述    先锋还款订单
 */

public class CreatexfOrder {

    public static class DataBean {

        private String orderNumber;//还款订单号
        private String amount;//还款金额

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getAmount() {
            return amount;
        }
    }
}
