/*
 * Holds three int premium figures: the total, the compulsory premium and the vehicle tax. No code
 * here derives the total from the other two, so each value stays exactly as set.
 */
package cn.peldalio.yuxianbao.entity;

public class ForceEntity {

    /**
     * 交强险总费用
     */
    private int forceTotalPremium;
    /**
     * 交强险保险费
     */
    private int forcePremium;
    /**
     * 车船税保险费
     */
    private int vehicleTaxPremium;

    public int getForceTotalPremium() {
        return forceTotalPremium;
    }

    public void setForceTotalPremium(int forceTotalPremium) {
        this.forceTotalPremium = forceTotalPremium;
    }

    public int getForcePremium() {
        return forcePremium;
    }

    public void setForcePremium(int forcePremium) {
        this.forcePremium = forcePremium;
    }

    public int getVehicleTaxPremium() {
        return vehicleTaxPremium;
    }

    public void setVehicleTaxPremium(int vehicleTaxPremium) {
        this.vehicleTaxPremium = vehicleTaxPremium;
    }

}
