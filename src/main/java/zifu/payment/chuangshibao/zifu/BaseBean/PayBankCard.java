/*
 * DataBean carries the cardholder name, ID number, card number, bank name and reserved phone of
 * the card used for repayment. It implements Parcelable so it can travel in an Intent or Bundle.
 * Serialization is written by hand, so writeToParcel and CREATOR must handle the five strings in
 * the same order.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述    还款用的银行卡信息
 */

public class PayBankCard {

    public static class DataBean implements Parcelable {

        private String name;//持卡人姓名
        private String idNumber;//身份证号
        private String bankNumber;//卡号
        private String bankName;//银行名称
        private String phone;//预留手机号

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Reads the strings back in write order: name, idNumber, bankNumber, bankName, phone.
         * Adding or reordering a field in only one of the two places shifts every later value into
         * the wrong field.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                DataBean dataBean = new DataBean();
                dataBean.name = source.readString();
                dataBean.idNumber = source.readString();
                dataBean.bankNumber = source.readString();
                dataBean.bankName = source.readString();
                dataBean.phone = source.readString();
                return dataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.idNumber);
            dest.writeString(this.bankNumber);
            dest.writeString(this.bankName);
            dest.writeString(this.phone);
        }
    }
}
