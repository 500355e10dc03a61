/*
 * One news item with an int id, a name, a title, a picture URL and a link, exposed through getters
 * only.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 资讯
 */
public class NewInfo {

    private int id;

    private String name;

    private String title;

    private String picUrl;

    private String ulink;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUlink() {
        return ulink;
    }

}
