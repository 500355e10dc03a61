/*
 * Parses the points history list stored under the integralwater key of the response body,
 * returning null when the header check fails. init must run first, because parsing goes through
 * the static parser.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.vo.IntegralWater;

import java.util.ArrayList;

public class IntegralParser extends BaseJsonParser{
	private static IntegralParser parser = null;
	public static IntegralParser init(){
		parser = new IntegralParser();
		return parser;
	}
	
	/**
	 * 积分历史
	 * */
	public ArrayList<IntegralWater> getintegralwater(String json){
		return parser.verifyResponsHeader(json)?
				parser.getBeanListByKeyFromJsonForResponseBody(json,IntegralWater.class,"integralwater") : null;
	}
}
