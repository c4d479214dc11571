/*
 * Holds one order's details as a Parcelable DataBean inside an outer holder that adds a message, a
 * numeric code and a success flag. Callers read the outer object and take its DataBean through
 * getData. Only the DataBean implements Parcelable, so it alone can be written to and rebuilt from
 * a Parcel. writeToParcel and the CREATOR's createFromParcel move its fields through a Parcel as
 * one fixed sequence of twenty-two values, so the two methods must always change together.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

public class OrderFragmentBean {

    private String msg;
    private int code;
    /**
     * Null until set, so getData can return null and callers must check it before reading any
     * order field.
     */
    private DataBean data;
    /**
     * Kept apart from code, and nothing here ties success to any code value, so callers decide
     * which one to test.
     */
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
     * The annotation only turns off Android lint's ParcelCreator check for this class; the CREATOR
     * field below is still the factory Android uses to rebuild DataBean objects.
     */
    @SuppressLint("ParcelCreator")
    public static class DataBean implements Parcelable {

        //订单编号
        private String orderNumber;
        //下单时间
        private String createTime;
        //设备名称
        private String equipmentName;
        //售价
        private double sellPrice;
        //银行卡号
        private String bankNumber;
        //租金
        private double rentMoney;
        //租用时间
        private int leaseTime;
        //服务费
        private String serviceCharge;
        //利息
        private String interest;
        //保证金
        private double accountAmount;
        //设备号
        private String equipmentNumber;
        //滞留金
        private double detentionMoeny;
        //订单状态  0：待审核 1：执行中 2：已归还 3：已买断 4：待支付订单 5：被拒绝订单
        private int orderStatus;
        //拒绝原因
        private String rejectReason;
        //拒绝类型 0：银行卡单日刷卡限额不足  1：额度不够
        private int rejectType;
        //重新申请时间
        private String reApplyTime;
        //回购金额，即买断金额
        private double buyBackPrice;
        //逾期时间
        private String overdueTime;
        //逾期天数
        private int overdueDay;
        //逾期金额
        private int overdue;
        /**
         * Parceled as the twenty-first value, written and read as an int just before the
         * todayOverdue byte.
         */
        private int id;

        /**
         * Declared above its field, this getter and setter work on the boolean todayOverdue, which
         * stays false until it is set or read from a Parcel.
         */
        public boolean isTodayOverdue() {
            return todayOverdue;
        }

        public void setTodayOverdue(boolean todayOverdue) {
            this.todayOverdue = todayOverdue;
        }

        /**
         * Stored in a Parcel as one byte, the last of the twenty-two values: 1 for true and 0 for
         * false.
         */
        private boolean todayOverdue;

        public int getOverdueDay() {
            return overdueDay;
        }

        public void setOverdueDay(int overdueDay) {
            this.overdueDay = overdueDay;
        }

        public String getReApplyTime() {
            return reApplyTime;
        }

        public void setReApplyTime(String reApplyTime) {
            this.reApplyTime = reApplyTime;
        }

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

        public double getRentMoney() {
            return rentMoney;
        }

        public void setRentMoney(double rentMoney) {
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

        /**
         * The accessor names keep the field's spelling detentionMoeny, so renaming the field also
         * means renaming these methods.
         */
        public double getDetentionMoeny() {
            return detentionMoeny;
        }

        public void setDetentionMoeny(double detentionMoeny) {
            this.detentionMoeny = detentionMoeny;
        }

        /**
         * serviceCharge and interest are Strings in this class, not numbers, so they go through
         * the Parcel with writeString and reach callers as text.
         */
        public String getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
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

        public String getOverdueTime() {
            return overdueTime;
        }

        public void setOverdueTime(String overdueTime) {
            this.overdueTime = overdueTime;
        }

        public double getAccountAmount() {
            return accountAmount;
        }

        public void setAccountAmount(double accountAmount) {
            this.accountAmount = accountAmount;
        }


        /**
         * Returns 0 because no field is a file descriptor; the Parcel holds only strings, doubles,
         * ints and one byte.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in a fixed order that differs from the declaration order; for
         * example, equipmentNumber goes fourth, right after equipmentName. createFromParcel reads
         * by position, so adding, removing or moving a write without the matching read shifts
         * every later value into the wrong field. The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNumber);
            dest.writeString(this.createTime);
            dest.writeString(this.equipmentName);
            dest.writeString(this.equipmentNumber);
            dest.writeDouble(this.sellPrice);
            dest.writeString(this.bankNumber);
            dest.writeInt(this.leaseTime);
            dest.writeDouble(this.rentMoney);
            dest.writeDouble(this.accountAmount);
            dest.writeInt(this.orderStatus);
            dest.writeString(this.rejectReason);
            dest.writeInt(this.rejectType);
            dest.writeString(this.reApplyTime);
            dest.writeDouble(this.buyBackPrice);
            dest.writeString(this.overdueTime);
            dest.writeString(this.serviceCharge);
            dest.writeString(this.interest);
            dest.writeDouble(this.detentionMoeny);
            dest.writeInt(this.overdueDay);
            dest.writeInt(this.overdue);
            dest.writeInt(this.id);
            // The boolean is stored as a byte: true writes 1 and false writes 0, and the matching
            // read turns any nonzero byte back into true.
            dest.writeByte(this.todayOverdue ? (byte) 1 : (byte) 0);
        }

        /**
         * Builds an empty DataBean and fills its private fields directly, which works because this
         * Creator is nested inside DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                // The reads mirror writeToParcel step for step, with readString for strings,
                // readDouble for doubles and readInt for ints, in the same twenty-two-step
                // sequence.
                DataBean dataBean=new DataBean();
                dataBean.orderNumber = source.readString();
                dataBean.createTime = source.readString();
                dataBean.equipmentName = source.readString();
                dataBean.equipmentNumber = source.readString();
                dataBean.sellPrice = source.readDouble();
                dataBean.bankNumber = source.readString();
                dataBean.leaseTime = source.readInt();
                dataBean.rentMoney = source.readDouble();
                dataBean.accountAmount = source.readDouble();
                dataBean.orderStatus = source.readInt();
                dataBean.rejectReason = source.readString();
                dataBean.rejectType = source.readInt();
                dataBean.reApplyTime = source.readString();
                dataBean.buyBackPrice = source.readDouble();
                dataBean.overdueTime = source.readString();
                dataBean.serviceCharge = source.readString();
                dataBean.interest = source.readString();
                dataBean.detentionMoeny = source.readDouble();
                dataBean.overdueDay = source.readInt();
                dataBean.overdue = source.readInt();
                dataBean.id = source.readInt();
                // Any nonzero byte counts as true, so a written 1 comes back as true and a written
                // 0 comes back as false.
                dataBean.todayOverdue = source.readByte() != 0;
                return dataBean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, for a Parcel that
                // holds an array of DataBean.
                return new DataBean[size];
            }
        };
    }
}
