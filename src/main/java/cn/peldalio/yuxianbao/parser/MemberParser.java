/*
 * Singleton parser for member, car, message, wallet and parking responses. Every method first runs
 * verifyResponsHeader. The boolean methods return only that result. Every other method except
 * carinfo extracts a bean, list or map from inside "datas" and returns null when the status is not
 * 0. Methods call through the static parser, so init() must have run first.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.CouponsEntity;
import cn.peldalio.yuxianbao.entity.MemberEntity;
import cn.peldalio.yuxianbao.entity.MemberInfoEntity;
import cn.peldalio.yuxianbao.entity.MyMsgEntity;
import cn.peldalio.yuxianbao.entity.RedbagEntity;
import cn.peldalio.yuxianbao.entity.SettingMsgEntity;
import cn.peldalio.yuxianbao.entity.ViolationEntity;
import cn.peldalio.yuxianbao.entity.WithdrawEntity;
import cn.peldalio.yuxianbao.vo.CarStopData;
import cn.peldalio.yuxianbao.vo.Compute;
import cn.peldalio.yuxianbao.vo.Dologin;
import cn.peldalio.yuxianbao.vo.Pointsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MemberParser extends BaseJsonParser {

	private static MemberParser parser = null;

	/**
	 * 数据初始化
	 */
	public static MemberParser init() {
		// Created on the first call and reused for every later one.
		if (parser == null)
			parser = new MemberParser();
		return parser;
	}

	/**
	 * 停车恢复停车验证码
	 * 
	 * @param dataJson
	 * @return
	 */
	public boolean getAuthCode(String dataJson) {
		// Only the status matters: true for 0, false otherwise, with -6 also triggering re-login;
		// car, cardel, setStopInformation, saveWithdraw and updateMsg work the same way.
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 登录
	 * 
	 * @param dataJson
	 * @return
	 */
	public MemberEntity login(String dataJson) {
		MemberEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = (MemberEntity) parser
					.getBeanByKeyFromJsonForResponseBody(dataJson,
							MemberEntity.class, "member");
		}
		return jEntity;
	}

	/**
	 * 获取车辆
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<CarEntity> cars(String dataJson) {
		ArrayList<CarEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			// The list sits at datas.cars.content; an empty JSON array there gives an empty list.
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					CarEntity.class, "cars", "content");
		}
		return jEntity;
	}

	/**
	 * 个人信息查询
	 * 
	 * @param dataJson
	 * @return
	 */
	public MemberInfoEntity memberinfo(String dataJson) {
		MemberInfoEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			// No keys, so the whole datas object is mapped onto MemberInfoEntity.
			jEntity = (MemberInfoEntity) parser
					.getBeanByKeyFromJsonForResponseBody(dataJson,
							MemberInfoEntity.class);
		}
		return jEntity;
	}

	/**
	 * 车辆信息查询
	 * 
	 * @param dataJson
	 * @return
	 */
	public CarEntity carinfo(String dataJson) {
		CarEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		// Both branches read datas.car, so a bean is returned whatever the status. The header call
		// still runs, so status -6 still triggers re-login.
		if (resultState) {
			jEntity = (CarEntity) parser.getBeanByKeyFromJsonForResponseBody(
					dataJson, CarEntity.class, "car");
		} else {
			jEntity = (CarEntity) parser.getBeanByKeyFromJsonForResponseBody(
					dataJson, CarEntity.class, "car");
		}
		return jEntity;
	}

	/**
	 * 车辆新增或编辑
	 * 
	 * @param dataJson
	 * @return
	 */
	public boolean car(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 删除车辆
	 * 
	 * @param dataJson
	 * @return
	 */
	public boolean cardel(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 消息中心
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<MyMsgEntity> msg(String dataJson) {
		ArrayList<MyMsgEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					MyMsgEntity.class, "msgs", "content");
		}
		return jEntity;
	}

	/**
	 * 获取设置信息
	 * 
	 * @param dataJson
	 * @return
	 */
	public SettingMsgEntity setGet(String dataJson) {
		SettingMsgEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = (SettingMsgEntity) parser
					.getBeanByKeyFromJsonForResponseBody(dataJson,
							SettingMsgEntity.class, "set");
		}
		return jEntity;
	}

	/**
	 * 红包列表
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<RedbagEntity> findMemberCashLedgerList(String dataJson) {
		ArrayList<RedbagEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			// Reads the same datas.memberCashLedger.content path as findWithdraw, but maps it to
			// RedbagEntity.
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					RedbagEntity.class, "memberCashLedger", "content");
		}
		return jEntity;
	}

	/**
	 * 获取停车预设信息
	 * 
	 * @param dataJson
	 * @return
	 */
	public Map<String, Integer> getStopInformation(String dataJson) {
		Map<String, Integer> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			// Values come from org.json, so each must be a JSON integer within int range, for
			// example {"days":3} giving {days=3}. A decimal, string or null value throws
			// ClassCastException at the cast below.
			Map<String, Object> result = parser
					.getBeanMapByKeyFromJsonForResponseBody(dataJson,
							"memberStopSet");
			// result is null when the map cannot be built; jEntity then stays null as well.
			if (result != null) {
				jEntity = new HashMap<String, Integer>();
				for (Iterator<String> i = result.keySet().iterator(); i
						.hasNext();) {
					String key = i.next() + "";
					Integer value = (Integer) result.get(key);
					jEntity.put(key, value);
				}
			}
		}
		return jEntity;
	}

	/**
	 * 预计盈亏金额
	 * 
	 * @param dataJson
	 * @return
	 */
	public Map<String, Double> getExpectedEarningData(String dataJson) {
		Map<String, Double> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			Map<String, Object> result = parser
					.getBeanMapByKeyFromJsonForResponseBody(dataJson, "earn");
			if (result != null) {
				jEntity = new HashMap<String, Double>();
				for (Iterator<String> i = result.keySet().iterator(); i
						.hasNext();) {
					String key = i.next() + "";
					// Each value is turned into text and parsed, so an Integer 5 becomes 5.0 and a
					// string "12.5" becomes 12.5. A non-numeric value, including JSON null, throws
					// NumberFormatException, which is not caught.
					double value = Double.parseDouble((result.get(key) + ""));
					jEntity.put(key, value);
				}
			}
		}
		return jEntity;
	}

	/**
	 * 设置我的停车信息
	 * 
	 * @param dataJson
	 * @return
	 */
	public boolean setStopInformation(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 提现
	 */
	public boolean saveWithdraw(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 提现列表
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<WithdrawEntity> findWithdraw(String dataJson) {
		ArrayList<WithdrawEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					WithdrawEntity.class, "memberCashLedger", "content");
		}
		return jEntity;
	}

	/**
	 * 查看违章
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<ViolationEntity> violationquery(String dataJson) {
		ArrayList<ViolationEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					ViolationEntity.class, "violations", "content");
		}
		return jEntity;
	}

	/**
	 * 优惠券
	 * 
	 */
	public ArrayList<CouponsEntity> getCoupons(String dataJson) {
		ArrayList<CouponsEntity> jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {

			// Coupons are read from datas.coupons directly, with no content level.
			jEntity = parser.getBeanListByKeyFromJsonForResponseBody(dataJson,
					CouponsEntity.class, "coupons");
		}
		return jEntity;
	}

	/**
	 * 存储消息id
	 */
	public boolean updateMsg(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}

	/**
	 * 发送验证码
	 */
	public Dologin sendphonecode(String json) {
		// Maps the whole datas object onto Dologin, or returns null when the status is not 0; the
		// four methods below follow the same pattern with their own types.
		return parser.verifyResponsHeader(json) ?
				(Dologin) parser.getBeanByKeyFromJsonForResponseBody(json, Dologin.class) : null;
	}

	/**
	 * 登录
	 */
	public Dologin dologin(String json) {
		// Identical to sendphonecode: both map the whole datas object onto Dologin.
		return parser.verifyResponsHeader(json) ?
				(Dologin) parser.getBeanByKeyFromJsonForResponseBody(json, Dologin.class) : null;
	}

	/**
	 * 停驶数据
	 */
	public CarStopData carstopdata(String json) {
		return parser.verifyResponsHeader(json) ?
				(CarStopData) parser.getBeanByKeyFromJsonForResponseBody(json, CarStopData.class) : null;
	}

	/**
	 * 计算积分
	 */
	public Compute compute(String json) {
		return parser.verifyResponsHeader(json) ?
				(Compute) parser.getBeanByKeyFromJsonForResponseBody(json, Compute.class) : null;
	}

	/**
	 * 保存停驶设置
	 */
	public Pointsset pointsset(String json) {
		return parser.verifyResponsHeader(json) ?
				(Pointsset) parser.getBeanByKeyFromJsonForResponseBody(json, Pointsset.class) : null;
	}
}
