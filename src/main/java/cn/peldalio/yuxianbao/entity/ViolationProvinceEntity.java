/*
 * One province for violation lookup: its name, its code and its cities, the group data
 * ChooseCityAdapter shows.
 */
package cn.peldalio.yuxianbao.entity;

import java.util.ArrayList;

/**
 * 违章查询省份
 */
public class ViolationProvinceEntity {

    private String province;

    private String province_code;

    private ArrayList<ViolationCityEntity> citys;

    public String getProvince() {
        return province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public ArrayList<ViolationCityEntity> getCitys() {
        return citys;
    }

}
