/*
 * Formats a double with two decimals using the China locale, e.g. 3.456 gives 3.46.
 */
package cn.peldalio.yuxianbao.util;

import java.util.Locale;

public class DoubleUtils {

	public static String format0_00(double value) {
		return String.format(Locale.CHINA, "%.2f", value);
	}
}
