/*
 * Turns server JSON into balance-related value objects. Each method first checks the response
 * header and, only when it passes, maps the response body to the bean type; otherwise it returns
 * null.
 */
package cn.peldalio.yuxianbao.parser;

import cn.peldalio.yuxianbao.vo.RedWalletMoney;
import cn.peldalio.yuxianbao.vo.Totalbalance;
import cn.peldalio.yuxianbao.vo.Wallet;

public class BalanceParser extends BaseJsonParser{
	private static BalanceParser parser = null;
	/**
	 * Replaces the static parser that every method calls through, so init must run before the
	 * parse methods.
	 */
	public static BalanceParser init(){
		parser = new BalanceParser();
		return parser;
	}
	
	/**
	 * 总积分
	 * */
	public Totalbalance totalbalance(String json){
		return parser.verifyResponsHeader(json)?
				(Totalbalance)parser.getBeanByKeyFromJsonForResponseBody(json,Totalbalance.class) : null;
	}
	
	public Wallet wallet(String json){
		return parser.verifyResponsHeader(json)?
				(Wallet)parser.getBeanByKeyFromJsonForResponseBody(json,Wallet.class) : null;
	}
	
	public RedWalletMoney redwalletmoney(String json){
		return parser.verifyResponsHeader(json)?
				(RedWalletMoney)parser.getBeanByKeyFromJsonForResponseBody(json,RedWalletMoney.class) : null;
	}
	
}
