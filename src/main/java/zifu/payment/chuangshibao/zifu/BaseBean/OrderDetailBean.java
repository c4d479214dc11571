/*
 * Holds one order's detail response as a flat object, with the response's msg, code and success
 * next to the order, pricing, rejection and overdue fields. It implements Parcelable so the whole
 * object can be passed between Android components. writeToParcel and CREATOR agree on a fixed
 * sequence of 21 fields, from orderNumber to id. msg, code and success are not in that sequence,
 * so a copy rebuilt from a Parcel has a null msg, a code of 0 and success false.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述    订单详情
 */

public class OrderDetailBean implements Parcelable {

    /**
     * Response-level fields; they are not parcelled, unlike the order fields below.
     */
    private String msg;
    private int code;
    private String orderNumber;
    /**
     * Time fields such as createTime, reApplyTime and overdueTime are longs and travel with
     * writeLong and readLong.
     */
    private long createTime;
    private String equipmentName;
    private String equipmentNumber;
    /**
     * Amounts such as sellPrice, rentMoney, accountAmount, buyBackPrice and detentionMoeny are
     * doubles.
     */
    private double sellPrice;
    private String bankNumber;
    private int leaseTime;
    private double rentMoney;
    private double accountAmount;
    /**
     * A bare int code; this class attaches no meaning to its values.
     */
    private int orderStatus;
    private String rejectReason;
    private int rejectType;
    private long reApplyTime;
    private double buyBackPrice;
    private long overdueTime;
    /**
     * serviceCharge and interest are ints, so unlike the double amounts they hold only whole
     * numbers.
     */
    private int serviceCharge;
    private int interest;//利息
    /**
     * The getter and setter keep this field's spelling, getDetentionMoeny and setDetentionMoeny.
     */
    private double detentionMoeny;//滞纳金
    private int overdueDay;
    private int overdue;
    private int id;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public long getReApplyTime() {
        return reApplyTime;
    }

    public void setReApplyTime(long reApplyTime) {
        this.reApplyTime = reApplyTime;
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

    public double getDetentionMoeny() {
        return detentionMoeny;
    }

    public void setDetentionMoeny(double detentionMoeny) {
        this.detentionMoeny = detentionMoeny;
    }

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

    public int getOverdueDay() {
        return overdueDay;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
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
     * Rebuilds a bean in writeToParcel's order. Each read must use the same type as its write, for
     * example readLong for createTime, or every later field is misread.
     */
    public static final Creator<OrderDetailBean> CREATOR = new Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel in) {
            // A fresh bean starts with null strings, zeros and false, which is what msg, code and
            // success keep after unparcelling.
            OrderDetailBean bean = new OrderDetailBean();
            bean.orderNumber = in.readString();
            bean.createTime = in.readLong();
            bean.equipmentName = in.readString();
            bean.equipmentNumber = in.readString();
            bean.sellPrice = in.readDouble();
            bean.bankNumber = in.readString();
            bean.leaseTime = in.readInt();
            bean.rentMoney = in.readDouble();
            bean.accountAmount = in.readDouble();
            bean.orderStatus = in.readInt();
            // rejectReason can be null; readString returns null when writeString was given null.
            bean.rejectReason = in.readString();
            bean.rejectType = in.readInt();
            bean.reApplyTime = in.readLong();
            bean.buyBackPrice = in.readDouble();
            bean.overdueTime = in.readLong();
            bean.serviceCharge = in.readInt();
            bean.interest = in.readInt();
            bean.detentionMoeny = in.readDouble();
            bean.overdueDay = in.readInt();
            bean.overdue = in.readInt();
            // id is the last value both written and read, so a new field must be added at the same
            // point on both sides.
            bean.id = in.readInt();
            return bean;
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            // Used by Android to allocate typed arrays when reading a list of these beans.
            return new OrderDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused; this order must match createFromParcel line for line.
        dest.writeString(this.orderNumber);
        dest.writeLong(this.createTime);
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
        dest.writeLong(this.reApplyTime);
        dest.writeDouble(this.buyBackPrice);
        dest.writeLong(this.overdueTime);
        dest.writeInt(this.serviceCharge);
        dest.writeInt(this.interest);
        dest.writeDouble(this.detentionMoeny);
        dest.writeInt(this.overdueDay);
        dest.writeInt(this.overdue);
        dest.writeInt(this.id);
    }
}
