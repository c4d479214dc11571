/*
 * DataBean groups five verification items, each an ItemBean, so every item carries the same three
 * values and callers can handle them alike. All fields are exposed through getters only.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 * 用户认证情况: 实名、联系人、运营商(status 0 未提交 / 1 审核中 / 2 已认证)、芝麻分(needUpdate 需定期更新)、银行卡
 */
public class userVerificationInfoBean {

    public static class DataBean {

        private ItemBean realName;
        private ItemBean contacts;
        private ItemBean mobileData;
        private ItemBean sesameInfo;
        private ItemBean bankNumber;

        public ItemBean getRealName() {
            return realName;
        }

        public ItemBean getContacts() {
            return contacts;
        }

        public ItemBean getMobileData() {
            return mobileData;
        }

        public ItemBean getSesameInfo() {
            return sesameInfo;
        }

        public ItemBean getBankNumber() {
            return bankNumber;
        }
    }

    /** 一项认证: have 是否已认证 */
    public static class ItemBean {

        private boolean have;
        /**
         * An absent status reads as 0 and an absent needUpdate as false, so missing data looks
         * like the not-submitted, up-to-date state.
         */
        private int status;
        private boolean needUpdate;

        public boolean isHave() {
            return have;
        }

        public int getStatus() {
            return status;
        }

        public boolean isNeedUpdate() {
            return needUpdate;
        }
    }
}
