/*
 * Parses a SelectPush bean, an Adinfo list and a NewVersion bean from the response body. Each is
 * parsed only after the header check passes, and the method returns null otherwise.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.vo.Adinfo;
import cn.peldalio.yuxianbao.vo.NewVersion;
import cn.peldalio.yuxianbao.vo.SelectPush;

import java.util.ArrayList;

public class SystemParser extends BaseJsonParser{
	private static SystemParser parser = null;
	/**
	 * Every parse method calls through this static field rather than through this, so it uses the
	 * most recently created instance.
	 */
	public static SystemParser init(){
		parser = new SystemParser();
		return parser;
	}
	
	/**
	 * 帮转接口
	 * */
	public SelectPush selectPush(String json){
		return parser.verifyResponsHeader(json)?
				(SelectPush)parser.getBeanByKeyFromJsonForResponseBody(json, SelectPush.class) : null;
	}
	
	/**
	 * 获取广告位
	 * */
	public ArrayList<Adinfo> getadinfo(String json){
		return parser.verifyResponsHeader(json)?
				parser.getBeanListByKeyFromJsonForResponseBody(json,Adinfo.class) : null;
	}
	
	/**
	 * 获取新版本信息
	 * */
	public NewVersion getnewversion(String json){
		return parser.verifyResponsHeader(json)? 
				(NewVersion)parser.getBeanByKeyFromJsonForResponseBody(json,NewVersion.class) : null;
	}
}
