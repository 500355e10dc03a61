/*
 * One city a car can be insured in, with its province; Serializable so it can ride in an Intent
 * extra keyed by TAG, as InsureActivity and MycarDetailActivity read it back from the city picker.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

/**
 * 投保城市
 */
public class InsureCityEntity implements Serializable {

    /**
     * Fixed version id, so Java serialization does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Extra key under which a picked city is passed back between activities.
     */
    public static final String TAG = InsureCityEntity.class.getSimpleName();

    private String name;

    private String code;

    private String provinceName;

    private String provinceCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

}
