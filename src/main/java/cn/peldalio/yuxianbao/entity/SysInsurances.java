/*
 * One insurance type as a pair of strings, biz and name, both readable and writable.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 险种
 */
public class SysInsurances {

    private String biz;

    private String name;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
