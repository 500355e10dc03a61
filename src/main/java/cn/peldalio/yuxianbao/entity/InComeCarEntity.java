/*
 * Holds one car's earning summary and stop state, stored in the inComeCar table keyed by carid
 * through xUtils annotations. It is Serializable so it can travel as one object. isStop is an int
 * flag whose two meanings are given by IS_STOP and NO_STOP, and the amounts are doubles. There are
 * only getters and setters, with no validation.
 */
package cn.peldalio.yuxianbao.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "inComeCar")
public class InComeCarEntity implements Serializable {


    private static final long serialVersionUID = -8160264363143290857L;

    /**
     * IS_STOP, 1, marks a stopped car and NO_STOP, 0, one that is not. 0 is also isStop's default
     * before it is set.
     */
    public final static int IS_STOP = 1;

    public final static int NO_STOP = 0;

    /**
     * 车辆标识
     */
    @Id
    @NoAutoIncrement
    @Column(column = "carid")
    private int carid;

    @Column(column = "plateNumber")
    private String plateNumber;
    /**
     * 是否停车(1:停车,0不停车)
     */
    @Column(column = "isStop")
    private int isStop;
    /**
     * 预期能赚
     */
    @Column(column = "tomorrowexpected")
    private double tomorrowexpected;
    /**
     * 收入
     */
    @Column(column = "countIncome")
    private double countIncome;
    /**
     * 优惠劵
     */
    @Column(column = "countcoupon")
    private double countcoupon;

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getIsStop() {
        return isStop;
    }

    /**
     * Accepts any int; nothing limits it to IS_STOP or NO_STOP.
     */
    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public double getCountIncome() {
        return countIncome;
    }

    public void setCountIncome(double countIncome) {
        this.countIncome = countIncome;
    }

    public double getTomorrowexpected() {
        return tomorrowexpected;
    }

    public void setTomorrowexpected(double tomorrowexpected) {
        this.tomorrowexpected = tomorrowexpected;
    }

    public double getCountcoupon() {
        return countcoupon;
    }

    public void setCountcoupon(double countcoupon) {
        this.countcoupon = countcoupon;
    }


}
