/*
 * Mutable holder for one bank card, pairing the bank's display name with the card number. Both are
 * plain strings with no validation or masking.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 银行卡: 银行名称和卡号
 */
public class BankCardBean {

    private String bankName;
    private String bankCardNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
