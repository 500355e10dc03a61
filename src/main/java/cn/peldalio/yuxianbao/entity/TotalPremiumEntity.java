/*
 * Order premium total in fen as an int; 12345 means 123.45 yuan.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 保费合计
 */
public class TotalPremiumEntity {

    /**
     * 总保费(分)
     */
    private int totalPremium;

    public int getTotalPremium() {
        return totalPremium;
    }

}
