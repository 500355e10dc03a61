/*
 * Two boolean message alert switches, set1 and set2, exposed read-only.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 消息提醒设置
 */
public class SettingMsgEntity {

    private boolean set1;

    private boolean set2;

    public boolean isSet1() {
        return set1;
    }

    public boolean isSet2() {
        return set2;
    }

}
