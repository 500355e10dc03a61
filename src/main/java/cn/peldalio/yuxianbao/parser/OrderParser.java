/*
 * Singleton parser for order and insurance responses. Some methods check the header and read
 * inside "datas". getOrderInsurances, getForce and getTotalPremium do neither and read a key at
 * the root of the text they are given. init() must run before any instance method.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.entity.ForceEntity;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.entity.OrderInsurancesEntity;
import cn.peldalio.yuxianbao.entity.TotalPremiumEntity;
import cn.peldalio.yuxianbao.vo.InsCompany;
import cn.peldalio.yuxianbao.vo.MyInsuranceOrder;
import cn.peldalio.yuxianbao.vo.ValuationInsurance;

import java.util.ArrayList;

public class OrderParser extends BaseJsonParser {

	private static OrderParser parser = null;

	/**
	 * 数据初始化
	 */
	public static OrderParser init() {
		if (parser == null)
			parser = new OrderParser();
		return parser;
	}

	/**
	 * 订单列表
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<OrderEntity> myOrders(String dataJson) {
		ArrayList<OrderEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			// Reads datas.orders.content as the order list.
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					OrderEntity.class, "orders", "content");
		}
		return jEntity;
	}

	/**
	 * 订单保单列表
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<OrderInsurancesEntity> getOrderInsurances(String dataJson) {
		ArrayList<OrderInsurancesEntity> jEntity = null;
		// No status check and no datas step: the root of dataJson must hold an "insurances" array.
		jEntity = parser.getBeanListByKeyFromJson(dataJson,
				OrderInsurancesEntity.class, "insurances");
		return jEntity;
	}

	/**
	 * 提交订单
	 */
	public boolean submit(String dataJson) {
		// Returns only the header result; update below does the same.
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 订单确认支付
	 */
	public boolean update(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}
	
	/**
	 * 车示分
	 *
	 */
	public ForceEntity getForce(String dataJson) {
		ForceEntity jEntity = null;
		// Reads the root "force" object with no status check; getTotalPremium does the same for
		// "totalPremium".
		jEntity = (ForceEntity) parser.getBeanByKeyFromJson(dataJson, ForceEntity.class,"force");
		return jEntity;
	}
	
	/**
	 * 保费总明细
	 *
	 */
	public TotalPremiumEntity getTotalPremium(String dataJson) {
		TotalPremiumEntity jEntity = null;
		jEntity = (TotalPremiumEntity) parser.getBeanByKeyFromJson(dataJson, TotalPremiumEntity.class,"totalPremium");
		return jEntity;
	}

	/**
	 * 估价
	 */
	public ValuationInsurance valuationInsurance(String json) {
		return parser.verifyResponsHeader(json) ?
				(ValuationInsurance) parser.getBeanByKeyFromJsonForResponseBody(json, ValuationInsurance.class) : null;
	}

	/**
	 * 保险公司列表
	 */
	public ArrayList<InsCompany> getinscompany(String json) {
		// No keys, so datas itself must be a JSON array; an object there gives null.
		return parser.verifyResponsHeader(json) ?
				parser.getBeanListByKeyFromJsonForResponseBody(json, InsCompany.class) : null;
	}

	/**
	 * 我的投保单
	 */
	public ArrayList<MyInsuranceOrder> myinsuranceorder(String json) {
		return parser.verifyResponsHeader(json) ?
				parser.getBeanListByKeyFromJsonForResponseBody(json, MyInsuranceOrder.class) : null;
	}
}
