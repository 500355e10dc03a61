/*
 * Carries the home screen data as a plain holder with a getter and setter per field and no logic.
 * Car count, stop count and total earnings are Strings, while the red-packet, coupon and average
 * amounts are doubles, so callers must parse the string fields before doing arithmetic. Nothing is
 * initialised: the lists and the advertising object start as null and are stored and returned by
 * reference, the doubles start at 0, and searchOpen starts as false.
 */
package cn.peldalio.yuxianbao.entity;

import java.util.ArrayList;

/**
 * 首页数据
 */
public class HomeEntity {

    /**
     * 车辆数量
     */
    private String carnum;
    /**
     * 被邀请信息
     */
    private ArrayList<TipEntity> tips;
    /**
     * 总金额
     */
    private String totalearn;
    /**
     * 停车数量
     */
    private String stopnum;
    /**
     * 进入的车辆
     */
    private ArrayList<InComeCarEntity> incomecar;
    /**
     * 首页广告
     */
    private AdvertisingEntity advertising;
    /**
     * 红包
     */
    private double countredbag;
    /**
     * 昨日红包平均
     */
    private double yesterdayaverage;
    /**
     * 是否可以搜索
     */
    private boolean searchOpen;
    /**
     * 优惠券
     */
    private double countcoupon;

    public double getCountcoupon() {
        return countcoupon;
    }

    public void setCountcoupon(double countcoupon) {
        this.countcoupon = countcoupon;
    }

    /**
     * Returns false when no value has been set.
     */
    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void setSearchOpen(boolean searchOpen) {
        this.searchOpen = searchOpen;
    }

    public double getYesterdayaverage() {
        return yesterdayaverage;
    }

    public void setYesterdayaverage(double yesterdayaverage) {
        this.yesterdayaverage = yesterdayaverage;
    }

    public double getCountredbag() {
        return countredbag;
    }

    public void setCountredbag(double countredbag) {
        this.countredbag = countredbag;
    }

    /**
     * Returns the stored list itself, so changes made to it change this entity's data. The result
     * is null until setIncomecar is called.
     */
    public ArrayList<InComeCarEntity> getIncomecar() {
        return incomecar;
    }

    public void setIncomecar(ArrayList<InComeCarEntity> incomecar) {
        this.incomecar = incomecar;
    }

    /**
     * Returned as the stored String, with no parsing or formatting.
     */
    public String getTotalearn() {
        return totalearn;
    }

    public void setTotalearn(String totalearn) {
        this.totalearn = totalearn;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getStopnum() {
        return stopnum;
    }

    public void setStopnum(String stopnum) {
        this.stopnum = stopnum;
    }

    /**
     * Returns the stored list itself like getIncomecar, and is null until setTips is called.
     */
    public ArrayList<TipEntity> getTips() {
        return tips;
    }

    public void setTips(ArrayList<TipEntity> tips) {
        this.tips = tips;
    }

    public AdvertisingEntity getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingEntity advertising) {
        this.advertising = advertising;
    }

}
