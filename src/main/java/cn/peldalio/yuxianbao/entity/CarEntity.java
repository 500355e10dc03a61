/*
 * Holds one car's data, marks six of its fields with @Column for the xUtils car table, and is
 * Serializable so it can travel as one object. getAddCar is the only behaviour. It turns the
 * entity into JSON with Gson and wraps it with the car id and the member's phone. Login state is
 * read from MemberOrm at call time, so the output depends on who is logged in when it runs.
 */
package cn.peldalio.yuxianbao.entity;

import cn.peldalio.yuxianbao.orm.MemberOrm;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "car")
public class CarEntity implements Serializable {

    /**
     * Changing this value makes Java serialization reject instances written with the old value.
     */
    private static final long serialVersionUID = 2768417473281814571L;
    @Id
    @NoAutoIncrement
    @Column(column = "id")
    private int id;//车辆标识
    /**
     * 車辆車牌
     */
    @Column(column = "platesNumber")
    private String platesNumber;
    /**
     * 投保区域
     */
    @Column(column = "commonArea")
    private String commonArea;
    /**
     * 投保区域代码
     */
    @Column(column = "commonAreaCode")
    private String commonAreaCode;
    /**
     * 车主姓名
     */
    @Column(column = "ownerName")
    private String ownerName;
    /**
     * 车船税 手动输入
     */
    @Column(column = "money")
    private float money;
    /**
     * 车主证件号，车主为个人时此项必填
     */
    private String ownerCard;
    /**
     * 车架号
     */
    private String vehicleLdentificationNumber;
    /**
     * 发动机号
     */
    private String engineNumber;
    /**
     * 车辆初始登记日期
     */
    private String registerTime;
    /**
     * 品牌key值
     */
    private String brandKey;
    /**
     * 品牌车型
     */
    private String brandType;
    /**
     * 是否过户车
     */
    private String isTransfer;
    /**
     * 商业险保险起期
     */
    private String bizBeginDate;
    /**
     * 交强险保险起期
     */
    private String forceBeginDate;

    private String updateTime;

    private String transferDate;

    private String brandDescription;

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    /**
     * Leaves all fields at their defaults: id and money 0, the strings null.
     */
    public CarEntity() {
    }

    /**
     * Sets only the plate, area, area code and owner name; id stays 0 until setId is called.
     */
    public CarEntity(String platesNumber, String commonArea,
                     String commonAreaCode, String ownerName) {
        super();
        this.platesNumber = platesNumber;
        this.commonArea = commonArea;
        this.commonAreaCode = commonAreaCode;
        this.ownerName = ownerName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatesNumber() {
        return platesNumber;
    }

    public void setPlatesNumber(String platesNumber) {
        this.platesNumber = platesNumber;
    }

    public String getCommonArea() {
        return commonArea;
    }

    public void setCommonArea(String commonArea) {
        this.commonArea = commonArea;
    }

    public String getCommonAreaCode() {
        return commonAreaCode;
    }

    public void setCommonAreaCode(String commonAreaCode) {
        this.commonAreaCode = commonAreaCode;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public float getMoney() {
        return money;
    }

    /**
     * money is a float, so a value such as 0.1 is stored approximately.
     */
    public void setMoney(float money) {
        this.money = money;
    }

    public String getOwnerCard() {
        return ownerCard;
    }

    public void setOwnerCard(String ownerCard) {
        this.ownerCard = ownerCard;
    }

    public String getVehicleLdentificationNumber() {
        return vehicleLdentificationNumber;
    }

    public void setVehicleLdentificationNumber(String vehicleLdentificationNumber) {
        this.vehicleLdentificationNumber = vehicleLdentificationNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }


    public String getBrandKey() {
        return brandKey;
    }

    public void setBrandKey(String brandKey) {
        this.brandKey = brandKey;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getBizBeginDate() {
        return bizBeginDate;
    }

    public void setBizBeginDate(String bizBeginDate) {
        this.bizBeginDate = bizBeginDate;
    }

    public String getForceBeginDate() {
        return forceBeginDate;
    }

    public void setForceBeginDate(String forceBeginDate) {
        this.forceBeginDate = forceBeginDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    /**
     * Builds {"carId": id, "car": {...}}. carId is added only when MemberOrm.isLogin() is true,
     * and car holds Gson's JSON of this entity plus ownerMobile from the logged-in member. Gson
     * leaves out null fields and the static serialVersionUID. With id 5, platesNumber set and all
     * else unset, car holds id, platesNumber, money 0.0 and ownerMobile.
     */
    public JSONObject getAddCar() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (MemberOrm.isLogin()) {
                jsonObject.put("carId", getId());
            }
            // Converting through a Gson string into an org.json object lets ownerMobile be added
            // alongside the entity's own keys.
            JSONObject carJson = new JSONObject(new Gson().toJson(this));
            carJson.put("ownerMobile", MemberOrm.getLoginMember().getPhone());
            jsonObject.put("car", carJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
