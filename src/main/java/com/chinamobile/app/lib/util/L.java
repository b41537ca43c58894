/*
 * Logs to logcat only after setDebug(true), tagging each message with the simple class name of the
 * object passed in; while debug is on, a null tag throws NullPointerException.
 */
package com.chinamobile.app.lib.util;

import android.util.Log;

/**
 * 日志, 只在调试时输出; 标签为调用者的类名
 */
public class L {
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(Object tag, String msg) {
		if (debug) {
			Log.i(tag.getClass().getSimpleName(), String.valueOf(msg));
		}
	}

	public static void d(Object tag, String msg) {
		if (debug) {
			Log.d(tag.getClass().getSimpleName(), String.valueOf(msg));
		}
	}
}
