// Plain stand-in for Tencent MTA (analytics service, not rebuilt): lets the app's calls run and does nothing.
package com.tencent.stat;

public class StatConfig {
	/**
	 * Does nothing here; MTA applies these settings.
	 */
	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean caught) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}
}
