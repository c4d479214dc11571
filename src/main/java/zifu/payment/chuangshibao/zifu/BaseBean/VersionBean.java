/*
 * DataBean holds the two raw strings from the version response, and the combined version value is
 * not split here.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 服务端版本信息: version 为 "企业号,版本名",androidUrl 为下载地址
 */
public class VersionBean {

    public static class DataBean {

        private String version;
        private String androidUrl;

        public String getVersion() {
            return version;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}
