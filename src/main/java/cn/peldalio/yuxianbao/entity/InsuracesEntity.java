/*
 * Holds one insurer's record: an int id, a String compareId, an insurer number and an insurances
 * string, with plain getters and setters. It is Serializable with a fixed serialVersionUID, so
 * changing that value breaks reading instances serialized earlier.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

public class InsuracesEntity implements Serializable {

    private static final long serialVersionUID = 4065496795029443466L;

    private int id;

    private String compareId;

    private String insurersNo;

    private String insurances;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInsurersNo() {
        return insurersNo;
    }

    public void setInsurersNo(String insurersNo) {
        this.insurersNo = insurersNo;
    }

    public String getInsurances() {
        return insurances;
    }

    public void setInsurances(String insurances) {
        this.insurances = insurances;
    }

    public String getCompareId() {
        return compareId;
    }

    public void setCompareId(String compareId) {
        this.compareId = compareId;
    }

}
