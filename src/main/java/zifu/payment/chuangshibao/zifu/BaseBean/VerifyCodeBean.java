/*
 * Mutable pair of an integer code and a message. An unset code defaults to 0 and an unset message
 * to null.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 用户校验结果: verifyCode 为 200 时可以申请,其他为服务端的提示 verifyMsg
 */
public class VerifyCodeBean {

    private int verifyCode;
    private String verifyMsg;

    public int getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }
}
