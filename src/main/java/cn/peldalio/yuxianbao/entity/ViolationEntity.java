/*
 * One traffic-violation record with fields time, area, act, money and fen, all strings and
 * read-only.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

/**
 * 违章记录
 */
public class ViolationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;

    private String area;

    private String act;

    /**
     * money and fen are strings, so they must be parsed before any arithmetic or sorting by value.
     */
    private String money;

    private String fen;

    public String getTime() {
        return time;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getMoney() {
        return money;
    }

    public String getFen() {
        return fen;
    }

}
