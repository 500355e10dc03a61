/*
 * Singleton parser that lists NewInfo entries from datas.lastnews.content when the status is 0,
 * and returns null otherwise; init() must run before lastNews.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.entity.NewInfo;

import java.util.ArrayList;

public class NewsParser extends BaseJsonParser{
	private static NewsParser parser = null;

	/**
	 * 数据初始化
	 */
	public static NewsParser init() {
		if (parser == null)
			parser = new NewsParser();
		return parser;
	}
	
	/**
	 * 获取最新消息
	 */
	public ArrayList<NewInfo> lastNews(String dataJson){
		ArrayList<NewInfo> jEntitys=null;
		boolean resultState = parser.verifyResponsHeader(dataJson);
		if(resultState){
			 jEntitys = parser.getBeanListByKeyFromJsonForResponseBody(dataJson, NewInfo.class,"lastnews","content");
		}
		return jEntitys;
	}
}
