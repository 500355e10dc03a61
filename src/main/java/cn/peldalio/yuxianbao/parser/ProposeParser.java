/*
 * Singleton parser whose only method reports whether a suggestion response has status 0; init()
 * must run before put.
 */
package cn.peldalio.yuxianbao.parser;

public class ProposeParser extends BaseJsonParser {

	private static ProposeParser parser = null;

	/**
	 * 数据初始化
	 */
	public static ProposeParser init() {
		if (parser == null)
			parser = new ProposeParser();
		return parser;
	}

	/**
	 * 提交建议
	 * 
	 * @param dataJson
	 * @return
	 */
	public boolean put(String dataJson) {
		boolean resultState = parser.verifyResponsHeader(dataJson);
		return resultState;
	}
}
