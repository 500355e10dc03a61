/*
 * Wraps a member's MemberEntity with red-packet and money amounts as doubles and the coupon as a
 * String, using plain getters and setters. Nothing is initialised, so member and coupon are null
 * and both amounts are 0 until set.
 */
package cn.peldalio.yuxianbao.entity;

public class MemberInfoEntity {

    /**
     * 用户其他信息
     */
    private MemberEntity member;
    /**
     * 红包
     */
    private double redbag;

    /**
     * 金额
     */
    private double money;

    /**
     * 优惠券
     */
    private String coupon;

    public MemberEntity getMember() {
        return member;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public double getRedbag() {
        return redbag;
    }

    public void setRedbag(double redbag) {
        this.redbag = redbag;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

}
