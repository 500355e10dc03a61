/*
 * Singleton parser for two responses whose whole datas object maps onto a bean; each bean is
 * returned only when the header status is 0.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.entity.HomeEntity;
import cn.peldalio.yuxianbao.entity.UpdateEntity;

public class IndexParser extends BaseJsonParser{

	private static IndexParser parser = null;

	/**
	 * 数据初始化
	 */
	public static IndexParser init() {
		// Created on the first call and reused; the instance methods go through this static field,
		// so init() must run before any of them.
		if (parser == null)
			parser = new IndexParser();
		return parser;
	}
	/**
	 * 停服信息
	 * 
	 * @param dataJson
	 * @return
	 */
	public HomeEntity getStopMessage(String dataJson) {
		HomeEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = (HomeEntity) parser.getBeanByKeyFromJsonForResponseBody(
					dataJson, HomeEntity.class);
		}
		return jEntity;
	}
	/**
	 * 检测版本更新
	 * 
	 * @param dataJson
	 * @return
	 */
	public UpdateEntity checkVersion(String dataJson) {
		UpdateEntity jEntity = null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if (resultState) {
			jEntity = (UpdateEntity) parser.getBeanByKeyFromJsonForResponseBody(
					dataJson, UpdateEntity.class);
		}
		return jEntity;
	}

}
