/*
 * Holds an order summary as a Parcelable DataBean inside an outer holder with the same message,
 * code, success and data layout as OrderFragmentBean. This DataBean types its fields differently
 * from OrderFragmentBean's: the times are longs, most money amounts are ints, and only sellPrice
 * and accountAmount are doubles. writeToParcel and createFromParcel exchange nineteen values in
 * one shared order that must stay in step. The outer holder itself is not Parcelable.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListBean {

    private String msg;
    private int code;
    /**
     * Null until set, so getData can return null and callers must check it before using any order
     * field.
     */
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
     * Has fewer fields than OrderFragmentBean.DataBean, with no reApplyTime, overdueDay or
     * todayOverdue, so its Parcel format is nineteen values and not compatible with that class's
     * format.
     */
    public static class DataBean implements Parcelable {

        /**
         * Written and read first in the Parcel, followed by bankNumber; both use the String calls
         * in those positions.
         */
        private String orderNumber;
        private String bankNumber;
        //订单创建时间
        private long createTime;
        //设备名称
        private String equipmentName;
        //买断金额
        private int buyBackPrice;
        //价格
        private double sellPrice;
        //租用时间
        private int leaseTime;
        //服务费
        private int serviceCharge;
        //利息
        private int interest;
        //保证金
        private double accountAmount;
        //设备号
        private String equipmentNumber;
        //滞留金
        private int detentionMoeny;
        //订单状态  0：待审核 1：执行中 2：已归还 3：已买断 4：待支付订单 5：被拒绝订单
        private int orderStatus;
        //拒绝原因
        private String rejectReason;
        //拒绝类型 0：银行卡单日刷卡限额不足  1：额度不够
        private int rejectType;
        //逾期时间
        private long overdueTime;
        //逾期金额
        private int overdue;
        //租金
        private int rentMoney;
        /**
         * The last value written and read. A new field has to go at the same position in both
         * writeToParcel and createFromParcel.
         */
        private int id;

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

        public int getRentMoney() {
            return rentMoney;
        }

        public void setRentMoney(int rentMoney) {
            this.rentMoney = rentMoney;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getBuyBackPrice() {
            return buyBackPrice;
        }

        public void setBuyBackPrice(int buyBackPrice) {
            this.buyBackPrice = buyBackPrice;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public int getDetentionMoeny() {
            return detentionMoeny;
        }

        public void setDetentionMoeny(int detentionMoeny) {
            this.detentionMoeny = detentionMoeny;
        }

        /**
         * serviceCharge and interest are ints here, so they hold only whole amounts; a caller with
         * 12.5 must convert it first, and (int) 12.5 gives 12.
         */
        public int getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(int serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        /**
         * createTime is a long here but a String in OrderFragmentBean.DataBean, so it is parceled
         * with writeLong and readLong, not with the String calls.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getInterest() {
            return interest;
        }

        public void setInterest(int interest) {
            this.interest = interest;
        }

        public int getRejectType() {
            return rejectType;
        }

        public void setRejectType(int rejectType) {
            this.rejectType = rejectType;
        }

        public String getEquipmentName() {
            return equipmentName;
        }

        public void setEquipmentName(String equipmentName) {
            this.equipmentName = equipmentName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getOverdueTime() {
            return overdueTime;
        }

        public void setOverdueTime(long overdueTime) {
            this.overdueTime = overdueTime;
        }

        public double getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(double accountAmount) {
            this.accountAmount = accountAmount;
        }


        /**
         * Android's factory for rebuilding DataBean from a Parcel. It makes an empty DataBean,
         * assigns its private fields directly and reads them in exactly the order writeToParcel
         * wrote them.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                DataBean dataBean = new DataBean();
                dataBean.orderNumber = source.readString();
                dataBean.bankNumber = source.readString();
                // Long reads must pair with long writes: reading createTime with readInt would
                // take only 4 of the 8 bytes written and shift every later field.
                dataBean.createTime = source.readLong();
                dataBean.equipmentName = source.readString();
                dataBean.equipmentNumber = source.readString();
                dataBean.sellPrice = source.readDouble();
                dataBean.leaseTime = source.readInt();
                dataBean.serviceCharge = source.readInt();
                dataBean.interest = source.readInt();
                dataBean.accountAmount = source.readDouble();
                dataBean.rejectReason = source.readString();
                dataBean.rejectType = source.readInt();
                dataBean.overdueTime = source.readLong();
                // orderStatus is read fourteenth, after overdueTime and not in its declared
                // position, because writeToParcel writes it at that spot.
                dataBean.orderStatus = source.readInt();
                dataBean.overdue = source.readInt();
                dataBean.buyBackPrice = source.readInt();
                dataBean.rentMoney = source.readInt();
                dataBean.detentionMoeny = source.readInt();
                dataBean.id = source.readInt();
                return dataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, for a Parcel that
                // holds an array of DataBean.
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because none of the nineteen parceled values is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the fields in a fixed order unrelated to the declaration order; for example,
            // orderStatus goes fourteenth, after overdueTime. Any change to this sequence needs
            // the same change in createFromParcel. The flags argument is not used.
            dest.writeString(this.orderNumber);
            dest.writeString(this.bankNumber);
            dest.writeLong(this.createTime);
            dest.writeString(this.equipmentName);
            dest.writeString(this.equipmentNumber);
            dest.writeDouble(this.sellPrice);
            dest.writeInt(this.leaseTime);
            dest.writeInt(this.serviceCharge);
            dest.writeInt(this.interest);
            dest.writeDouble(this.accountAmount);
            dest.writeString(this.rejectReason);
            dest.writeInt(this.rejectType);
            dest.writeLong(this.overdueTime);
            dest.writeInt(this.orderStatus);
            dest.writeInt(this.overdue);
            dest.writeInt(this.buyBackPrice);
            dest.writeInt(this.rentMoney);
            dest.writeInt(this.detentionMoeny);
            dest.writeInt(this.id);
        }
    }
}
