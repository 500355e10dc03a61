/*
 * Regex checks for form input; each returns false for null instead of throwing.
 */
package cn.peldalio.yuxianbao.util;

public class CheckDataVerify {

	public static boolean isNotEmptyString(String str) {
		// Whitespace-only text counts as empty.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isMobileNO(String mobile) {
		// Eleven digits: a 1, then 3 to 9, then nine more, e.g. 13812345678.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** n digits exactly, e.g. a 6 digit verify code */
	public static boolean isSomeInteger(String str, int n) {
		return str != null && str.matches("^\\d{" + n + "}$");
	}

	public static boolean isChinese(String str) {
		// Only the CJK range 4E00 to 9FA5 passes; spaces or a middle dot fail.
		return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
	}

	public static boolean isDecimal(String str) {
		// Digits with an optional fraction; there is no sign, and 1. fails.
		return str != null && str.matches("^\\d+(\\.\\d+)?$");
	}

	/** plate number: province, letter, 5 or 6 letters/digits, e.g. 京A12345 */
	public static boolean isTicket(String ticket) {
		return ticket != null && ticket.matches("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$");
	}
}
