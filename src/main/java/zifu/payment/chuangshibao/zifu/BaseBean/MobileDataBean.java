/*
 * The outer class only holds DataBean, a mutable holder that pairs a uuid string with an integer
 * code; an unset code reads as 0.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 运营商认证返回的 data: uuid 用于提交短信验证码, code 为运营商的返回码
 */
public class MobileDataBean {

    public static class DataBean {

        private String uuid;
        private int code;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
