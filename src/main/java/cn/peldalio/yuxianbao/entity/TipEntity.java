/*
 * One home-page tip: a name and a link, read-only.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 首页提示
 */
public class TipEntity {

    private String name;

    private String ulink;

    public String getName() {
        return name;
    }

    public String getUlink() {
        return ulink;
    }

}
