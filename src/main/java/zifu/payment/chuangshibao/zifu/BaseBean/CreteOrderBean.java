/*
 * Models a create-order response with a message, code, success flag and a nested DataBean of order
 * details. Only DataBean is Parcelable, so the details, not the response wrapper, can be passed
 * between Android components. DataBean.writeToParcel writes its eleven fields in a fixed order,
 * and CREATOR reads them back in that same order with matching types. Everything else is plain
 * getters and setters with no checks.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述    成功创建订单  订单详情
 */

public class CreteOrderBean {

    /**
     * The response-level fields, msg, code and success, are plain holders; nothing here relates
     * code to success.
     */
    private String msg;
    private int code;
    private DataBean data;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Lint's ParcelCreator warning is silenced for this class, which still declares CREATOR below.
     */
    @SuppressLint("ParcelCreator")
    public static class DataBean implements Parcelable {
        /**
         * Reads in the order writeToParcel writes: four strings, a double, an int, three doubles,
         * then two strings. Changing one side alone shifts every later field into the wrong slot.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Starts from the default constructor and assigns the private fields directly,
                // which is allowed because CREATOR is nested inside DataBean.
                DataBean dataBean = new DataBean();
                dataBean.orderNumber = in.readString();
                dataBean.applyTime = in.readString();
                dataBean.bankNumber = in.readString();
                dataBean.estimateOverdueTime = in.readString();
                // sellPrice, rent, accountAmount and buyBackPrice use readDouble and leaseTime
                // uses readInt, matching the declared field types.
                dataBean.sellPrice = in.readDouble();
                dataBean.leaseTime = in.readInt();
                dataBean.rent = in.readDouble();
                dataBean.accountAmount = in.readDouble();
                dataBean.buyBackPrice = in.readDouble();
                dataBean.equipmentName = in.readString();
                dataBean.equipmentNumber = in.readString();
                return dataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Lets Android allocate typed arrays when a list of these beans is read from a
                // Parcel.
                return new DataBean[size];
            }
        };

        /**
         * The string fields may be null; writeString and readString carry a null through the
         * Parcel unchanged.
         */
        private String orderNumber;//订单流水号
        private String applyTime;//申请时间
        private String bankNumber;//卡号
        private String estimateOverdueTime;//预计逾期时间

        /**
         * Money values are doubles, so they are carried with binary floating-point precision.
         */
        private double sellPrice;//出售价格
        /**
         * An int, unlike the String leaseTime in LeaseBackApplyFor.
         */
        private int leaseTime;//租赁时长
        private double rent;//租金

        private double accountAmount;//到账金额
        private double buyBackPrice;//回购价格
        private String equipmentName;//设备名称
        private String equipmentNumber;//设备出厂编号

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public int getLeaseTime() {
            return leaseTime;
        }

        public void setLeaseTime(int leaseTime) {
            this.leaseTime = leaseTime;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public double getRent() {
            return rent;
        }

        public void setRent(double rent) {
            this.rent = rent;
        }

        public double getBuyBackPrice() {
            return buyBackPrice;
        }

        public void setBuyBackPrice(double buyBackPrice) {
            this.buyBackPrice = buyBackPrice;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public String getEstimateOverdueTime() {
            return estimateOverdueTime;
        }

        public void setEstimateOverdueTime(String estimateOverdueTime) {
            this.estimateOverdueTime = estimateOverdueTime;
        }

        public double getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(double accountAmount) {
            this.accountAmount = accountAmount;
        }

        @Override
        public int describeContents() {
            // Zero, because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flags argument is ignored; the write order here must stay in step with
            // createFromParcel above.
            dest.writeString(this.orderNumber);
            dest.writeString(this.applyTime);
            dest.writeString(this.bankNumber);
            dest.writeString(this.estimateOverdueTime);
            dest.writeDouble(this.sellPrice);
            dest.writeInt(this.leaseTime);
            dest.writeDouble(this.rent);
            dest.writeDouble(this.accountAmount);
            dest.writeDouble(this.buyBackPrice);
            dest.writeString(this.equipmentName);
            dest.writeString(this.equipmentNumber);
        }
    }
}
