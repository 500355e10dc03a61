/*
 * One insurance company as a row of the xUtils-mapped table SysProviders, holding code, name and
 * logo; also Serializable.
 */
package cn.peldalio.yuxianbao.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 保险公司
 */
@Table(name = "SysProviders")
public class SysProviders implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key, stored as given because NoAutoIncrement stops the database from generating it.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "code")
    private String code;

    @Column(column = "name")
    private String name;

    @Column(column = "logo")
    private String logo;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

}
