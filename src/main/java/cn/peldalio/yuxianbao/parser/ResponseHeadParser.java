/*
 * Maps a server JSON reply onto a ResponsHeader once the header check passes, and returns null
 * otherwise. init sets the static parser that the method delegates to.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.vo.ResponsHeader;

public class ResponseHeadParser extends BaseJsonParser{
	private static ResponseHeadParser parser = null;
	public static ResponseHeadParser init(){
		parser = new ResponseHeadParser();
		return parser;
	}
	
	/**
	 * 解析响应头
	 * */
	public ResponsHeader responsHeader(String json){
		return parser.verifyResponsHeader(json)?
				(ResponsHeader)parser.getBeanByKeyFromJson(json,ResponsHeader.class,"") : null;
	}
	
}
