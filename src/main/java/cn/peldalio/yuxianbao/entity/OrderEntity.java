/*
 * Holds one car-insurance order as a plain mutable bean: identifiers, premium amounts, the
 * coverage plan, three contact roles, a mailing address, start dates, payment and order state,
 * discounts and timestamps. Each field is read and written only through its paired getter and
 * setter, with no validation, derivation or cross-field checks. Totals are stored as given rather
 * than computed from their parts. Because it implements Serializable, serializing an order
 * succeeds only if every non-null nested object (provider, coverage plan, contacts, car) is
 * serializable too.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

/**
 * 车险订单实体类
 *
 */
public class OrderEntity implements Serializable {

	/**
	 * 序列编号
	 */
	private static final long serialVersionUID = -6387471176410988261L;

	// 车险参保单位
	private SysProviders sysProviders;

	// 车险订单关联id
	private String orderId;

	// 投报编号
	private String proposalNo;

	// 车险投保单号
	private String insurersNo;

	// 交强险订单号
	private String forceOrderNo;

	// 商业险订单号
	private String bizOrderNo;

	// 商业险总保费(元)
	private Double bizTotalPremium;

	// 总保费(元)
	private Double totalPremium;

	// 总费用保费
	private Double standardPremium;

	// 交强险总保费(元)
	private Double forcePremium;

	// 车船税
	private Double vehicleTaxPremium;

	// 保障方案
	private InsuracesEntity insurances;

	// 程序接受的保障方案
	private String rsInsuraces;

	// 车主
	private MemberContact owner;

	// 投保人
	private MemberContact applicant;

	// 被保人
	private MemberContact insured;

	// 收件人
	private String addresseeName;

	// 收件人电话
	private String addresseeMobile;

	// 收件人省Id
	private String addresseeProvince;

	// 收件人省
	private String provinceName;

	// 收件人城市Id
	private String addresseeCity;

	// 收件人市
	private String cityName;

	// 收件人街道
	private String addresseeTown;

	// 收件人街道
	private String townName;

	// 车险保单邮寄地址
	private String addresseeDetails;

	// 车险被保人保单寄送地址详情
	private String insuredaddresseeDetails;

	// 车险保单寄送时间
	private String sendDate;

	// 车险保单起保时间
	private String bizBeginDate;

	// 交强险起保时间
	private String forceBeginDate;

	// 车型信息
	private CarEntity memberCar;

	// 是否新订单 true新订单、正常进入支付界面，false旧订单，订单列表进入
	private boolean neworder;

	// 车险支付地址
	private String payURL;

	// 车险支付状态
	private Integer payState;

	// 车险订单状态
	private Integer orderState;

	// 红包使用数量 元
	private Double useRedAmount;

	// 车继续领取数量 元
	private Double useAmount;

	// 优惠券Ids
	private String couponIds;

	// 出单公司水印
	private String water;

	// 创建时间
	private String createTime;

	// 更新时间
	private String updateTime;

	/**
	 * Returns the same provider object that was set, not a copy, so changes made through it alter
	 * this order; null until set.
	 */
	public SysProviders getSysProviders() {
		return sysProviders;
	}

	public void setSysProviders(SysProviders sysProviders) {
		this.sysProviders = sysProviders;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getInsurersNo() {
		return insurersNo;
	}

	public void setInsurersNo(String insurersNo) {
		this.insurersNo = insurersNo;
	}

	/**
	 * The structured coverage plan; rsInsuraces below is a separate string, and setting one never
	 * updates the other.
	 */
	public InsuracesEntity getInsurances() {
		return insurances;
	}

	public void setInsurances(InsuracesEntity insurances) {
		this.insurances = insurances;
	}

	public MemberContact getOwner() {
		return owner;
	}

	/**
	 * Contacts are stored by reference, so one object may fill several roles: after setOwner(c)
	 * and setApplicant(c), a change to c shows through both getOwner and getApplicant.
	 */
	public void setOwner(MemberContact owner) {
		this.owner = owner;
	}

	public MemberContact getApplicant() {
		return applicant;
	}

	public void setApplicant(MemberContact applicant) {
		this.applicant = applicant;
	}

	public MemberContact getInsured() {
		return insured;
	}

	public void setInsured(MemberContact insured) {
		this.insured = insured;
	}

	public String getAddresseeName() {
		return addresseeName;
	}

	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}

	public String getAddresseeMobile() {
		return addresseeMobile;
	}

	public void setAddresseeMobile(String addresseeMobile) {
		this.addresseeMobile = addresseeMobile;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * The province id and provinceName are independent fields; setting the id does not look up or
	 * change the name. The same holds for the city and town pairs.
	 */
	public String getAddresseeProvince() {
		return addresseeProvince;
	}

	public void setAddresseeProvince(String addresseeProvince) {
		this.addresseeProvince = addresseeProvince;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getAddresseeCity() {
		return addresseeCity;
	}

	public void setAddresseeCity(String addresseeCity) {
		this.addresseeCity = addresseeCity;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddresseeTown() {
		return addresseeTown;
	}

	public void setAddresseeTown(String addresseeTown) {
		this.addresseeTown = addresseeTown;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	/**
	 * Mailing address text kept apart from insuredaddresseeDetails; neither setter copies into the
	 * other.
	 */
	public String getAddresseeDetails() {
		return addresseeDetails;
	}

	public void setAddresseeDetails(String addresseeDetails) {
		this.addresseeDetails = addresseeDetails;
	}

	public String getInsuredaddresseeDetails() {
		return insuredaddresseeDetails;
	}

	public void setInsuredaddresseeDetails(String insuredaddresseeDetails) {
		this.insuredaddresseeDetails = insuredaddresseeDetails;
	}

	public String getProposalNo() {
		return proposalNo;
	}

	public void setProposalNo(String proposalNo) {
		this.proposalNo = proposalNo;
	}

	public String getForceOrderNo() {
		return forceOrderNo;
	}

	public void setForceOrderNo(String forceOrderNo) {
		this.forceOrderNo = forceOrderNo;
	}

	/**
	 * Boxed Double, so this is null when never set; unboxing that null into a double throws
	 * NullPointerException.
	 */
	public Double getForcePremium() {
		return forcePremium;
	}

	public void setForcePremium(Double forcePremium) {
		this.forcePremium = forcePremium;
	}

	public Double getVehicleTaxPremium() {
		return vehicleTaxPremium;
	}

	public void setVehicleTaxPremium(Double vehicleTaxPremium) {
		this.vehicleTaxPremium = vehicleTaxPremium;
	}

	public String getBizOrderNo() {
		return bizOrderNo;
	}

	public void setBizOrderNo(String bizOrderNo) {
		this.bizOrderNo = bizOrderNo;
	}

	/**
	 * The business-insurance part of the premium, stored as given.
	 */
	public Double getBizTotalPremium() {
		return bizTotalPremium;
	}

	public void setBizTotalPremium(Double bizTotalPremium) {
		this.bizTotalPremium = bizTotalPremium;
	}

	public Double getStandardPremium() {
		return standardPremium;
	}

	public void setStandardPremium(Double standardPremium) {
		this.standardPremium = standardPremium;
	}

	/**
	 * Not derived from the parts: with forcePremium 950.0 and bizTotalPremium 3000.0, this stays
	 * null (or its last set value) until a caller stores 3950.0 or another figure.
	 */
	public Double getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(Double totalPremium) {
		this.totalPremium = totalPremium;
	}

	public String getPayURL() {
		return payURL;
	}

	public void setPayURL(String payURL) {
		this.payURL = payURL;
	}

	/**
	 * Integer codes whose meanings are not defined in this class; null until set.
	 */
	public Integer getPayState() {
		return payState;
	}

	public void setPayState(Integer payState) {
		this.payState = payState;
	}

	/**
	 * Primitive boolean defaults to false, so an order whose flag was never set reads as an old
	 * order opened from the order list.
	 */
	public boolean isNeworder() {
		return neworder;
	}

	public void setNeworder(boolean neworder) {
		this.neworder = neworder;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	/**
	 * Red-packet and follow-on amounts are independent boxed values; neither is subtracted from
	 * totalPremium here.
	 */
	public Double getUseRedAmount() {
		return useRedAmount;
	}

	public void setUseRedAmount(Double useRedAmount) {
		this.useRedAmount = useRedAmount;
	}

	public Double getUseAmount() {
		return useAmount;
	}

	public void setUseAmount(Double useAmount) {
		this.useAmount = useAmount;
	}

	/**
	 * Coupon ids are kept as one string; any splitting into separate ids happens elsewhere.
	 */
	public String getCouponIds() {
		return couponIds;
	}

	public void setCouponIds(String couponIds) {
		this.couponIds = couponIds;
	}

	/**
	 * Timestamps are plain strings with no parsing or format check.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	/**
	 * Start dates are strings, so comparing or ordering them needs parsing by the caller.
	 */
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

	public String getRsInsuraces() {
		return rsInsuraces;
	}

	public void setRsInsuraces(String rsInsuraces) {
		this.rsInsuraces = rsInsuraces;
	}

	/**
	 * The car is stored by reference like the other nested objects.
	 */
	public CarEntity getMemberCar() {
		return memberCar;
	}

	public void setMemberCar(CarEntity memberCar) {
		this.memberCar = memberCar;
	}

}
