/*
 * The outer class only holds DataBean, which carries the customer-service contact details and
 * service hours as strings. Only getters are declared, and the start and end times are kept as
 * unparsed text.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 企业信息: 客服微信、QQ、电话与在线时间
 */
public class CompanyInfoBean {

    public static class DataBean {

        private String serviceWx;
        private String serviceQq;
        private String servicePhone;
        private String serviceStartTime;
        private String serviceEndTime;

        public String getServiceWx() {
            return serviceWx;
        }

        public String getServiceQq() {
            return serviceQq;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getServiceStartTime() {
            return serviceStartTime;
        }

        public String getServiceEndTime() {
            return serviceEndTime;
        }
    }
}
