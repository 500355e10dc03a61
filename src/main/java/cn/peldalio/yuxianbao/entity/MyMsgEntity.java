/*
 * One message in the member's inbox: time, title, body and read flag, all read-only.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 我的消息
 */
public class MyMsgEntity {

    private String createTime;

    private String title;

    private String content;

    /**
     * 已读(1:已读)
     */
    private int readFlag;

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * An int, not a boolean; only the value 1 is defined as read.
     */
    public int getReadFlag() {
        return readFlag;
    }

}
