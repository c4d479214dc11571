package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 人脸认证 SDK 的结果: result_auth 为 T 时通过, F 未通过; 无结果时看 ret_code / ret_msg
 */
public class RealNameBean {

    private String id_name;
    private String result_auth;
    private String ret_code;
    private String ret_msg;

    public String getId_name() {
        return id_name;
    }

    public String getResult_auth() {
        return result_auth;
    }

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }
}
