/*
 * Holds the id, sell price and lease time sent when an order is applied for again. Price and lease
 * time are Strings here, while the order beans keep them as double and int, so callers convert
 * between the two forms.
 */
package zifu.payment.chuangshibao.zifu.BaseBean;

/**
 *  再次申请传的bean类
 */

public class LeaseBackApplyFor {

    private int id;

    /**
     * Kept as text, so no numeric check happens in this class.
     */
    private String sellPrice;

    private String leaseTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(String leaseTime) {
        this.leaseTime = leaseTime;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
