/*
 * One line of an order's cover breakdown: the cover's name, its insured value and its premium, all
 * kept as strings.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 订单险种明细
 */
public class OrderInsurancesEntity {

    private String insuranceName;

    private String insuranceValue;

    /**
     * 保费(元)
     */
    private String premium;

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuranceValue() {
        return insuranceValue;
    }

    /**
     * The premium is a string in yuan, while TotalPremiumEntity holds its total as an int in fen,
     * so adding these lines up needs parsing and a unit conversion.
     */
    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

}
