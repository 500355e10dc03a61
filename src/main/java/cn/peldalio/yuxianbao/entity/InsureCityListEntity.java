/*
 * One province group of insurable cities: the province's name and code plus its list of
 * InsureCityEntity.
 */
package cn.peldalio.yuxianbao.entity;

import java.util.ArrayList;

/**
 * 投保城市分组(省份)
 */
public class InsureCityListEntity {

    private String name;

    private String code;

    private ArrayList<InsureCityEntity> city;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<InsureCityEntity> getCity() {
        return city;
    }

}
