/*
 * Read-only record of one coupon: name, an int money amount, detail text, creation and expiry
 * dates as strings, and an overdue flag.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 优惠券
 */
public class CouponsEntity {

    private String name;

    private int money;

    private String detail;

    /**
     * Dates stay as strings and nothing here parses them, so overdue is taken as given rather than
     * worked out from expiryDate.
     */
    private String createTime;

    private String expiryDate;

    /**
     * 是否过期
     */
    private boolean overdue;

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean isOverdue() {
        return overdue;
    }

}
