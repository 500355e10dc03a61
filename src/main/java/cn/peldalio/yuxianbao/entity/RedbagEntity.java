/*
 * One cash-ledger line for red packets or the wallet: description, time, running balance, income,
 * spending and the related plate number.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 资金流水(红包、钱包)
 */
public class RedbagEntity {

    private String desca;

    private String createTime;

    /**
     * Amounts are doubles; DoubleUtils.format0_00 turns 12.5 into the display string 12.50.
     */
    private double balance;

    private double inCome;

    private double expenditure;

    private String platesNumber;

    public String getDesca() {
        return desca;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getBalance() {
        return balance;
    }

    public double getInCome() {
        return inCome;
    }

    public double getExpenditure() {
        return expenditure;
    }

    public String getPlatesNumber() {
        return platesNumber;
    }

}
