/*
 * Returns true only for a non-null string with at least one character; a string of spaces counts
 * as not empty.
 */
package cn.peldalio.yuxianbao.util;

public class StringUtils {
	/**
	 * 判断string不为空
	 * @param string
	 * @return
	 */
	public static boolean isNotEmpty(String string) {
		if (string != null && string.length() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
