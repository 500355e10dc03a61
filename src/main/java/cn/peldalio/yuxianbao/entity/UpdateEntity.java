/*
 * Version check reply: whether an update exists, plus its details in UpdateCheckEntity.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 版本检测
 */
public class UpdateEntity {

    private boolean update;

    private UpdateCheckEntity check;

    public boolean isUpdate() {
        return update;
    }

    public UpdateCheckEntity getCheck() {
        return check;
    }

}
