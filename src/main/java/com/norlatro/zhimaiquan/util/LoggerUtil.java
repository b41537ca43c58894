package com.norlatro.zhimaiquan.util;

import android.util.Log;

/**
 * Debug logging, written only while AppConfig's debug switch is on.
 */
public class LoggerUtil {

	public static void d(String tag, String msg) {
		if (AppConfig.getDebugEnable()) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
