/*
 * Singleton parser for static reference data; none of its methods check the header or read inside
 * datas. init() must run before any instance method.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.entity.InsureCityListEntity;
import cn.peldalio.yuxianbao.entity.SysJsonSource;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.entity.ViolationProvinceEntity;

import java.util.ArrayList;

public class StaticParser extends BaseJsonParser {
	private static StaticParser parser = null;

	/**
	 * 数据初始化
	 */
	public static StaticParser init() {
		if (parser == null)
			parser = new StaticParser();
		return parser;
	}

	/**
	 * 保险城市
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<InsureCityListEntity> getInsureCity(String dataJson) {
		ArrayList<InsureCityListEntity> jEntitys = null;
		// No keys, so the whole text must be a JSON array of cities.
		jEntitys = parser.getBeanListByKeyFromJson(dataJson,
				InsureCityListEntity.class);
		return jEntitys;
	}

	/**
	 * sys 基础数据
	 * 
	 * @param dataJson
	 * @return
	 */
	public ArrayList<SysProviders> sysProviders(String dataJson) {
		ArrayList<SysProviders> jEntity = null;
		// Reads the root "providers" array.
		jEntity = parser.getBeanListByKeyFromJson(dataJson, SysProviders.class,"providers");
		return jEntity;
	}

	/**
	 * sys 基础数据
	 * 
	 * @param dataJson
	 * @return
	 */
	public SysJsonSource sysInsurances(String dataJson) {
		// Never returns null. The raw insurances JSON text, or null when it cannot be read, is
		// stored with type 1001.
		SysJsonSource jEntity = new SysJsonSource();
		jEntity.setJsonSource(parser.getStringByKeyFromJson(dataJson, "insurances"));
		jEntity.setType(1001);
		return jEntity;
	}
	
	/**
	 * 查看违章城市
	 * @param dataJson
	 * @return
	 */
	public ArrayList<ViolationProvinceEntity> getViolationProvince(String dataJson){
		ArrayList<ViolationProvinceEntity> entity = null;
		// Like getInsureCity, this needs the whole text to be an array.
		entity = parser.getBeanListByKeyFromJson(dataJson, ViolationProvinceEntity.class);
		return entity;
	}
}
