/*
 * One city for traffic-violation lookup, with flags saying whether the vehicle frame and engine
 * numbers are needed; Serializable, with TAG for keying.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

/**
 * 违章查询城市
 */
public class ViolationCityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = ViolationCityEntity.class.getSimpleName();

    private String city_name;

    private String city_code;

    /**
     * 是否需要车架号(0:不需要)
     */
    private String classa;

    /**
     * 是否需要发动机号(0:不需要)
     */
    private String engine;

    public String getCity_name() {
        return city_name;
    }

    public String getCity_code() {
        return city_code;
    }

    /**
     * Both flags are strings and "0" means not needed, so compare them as text, not as numbers.
     */
    public String getClassa() {
        return classa;
    }

    public String getEngine() {
        return engine;
    }

}
