/*
 * Read-only record of one home-page advert: a name, a link and a picture URL, exposed through
 * getters only.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 首页广告
 */
public class AdvertisingEntity {

    private String name;

    private String ulink;

    private String picUrl;

    public String getName() {
        return name;
    }

    public String getUlink() {
        return ulink;
    }

    public String getPicUrl() {
        return picUrl;
    }

}
