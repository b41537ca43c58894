/*
 * Every public method funnels into printDebug, which does nothing unless enabled is true and then
 * writes at debug level to Logcat and to the optional logger. The level-named helpers, and a and
 * b, all use the same TAG and the same debug level, so they differ only in how the message is
 * turned into text.
 */
package com.pingan.pinganwificore.util;

import android.util.Log;

/**
 * SDK日志: enabled 时写到 Logcat, 设置了 logger 时同时写到它
 */
public class TDLog {
	private static final String TAG = "PAWifiSdk";
	public static boolean enabled = false;
	private static Logger logger;

	/** 日志的附加输出 */
	public interface Logger {
		void write(String tag, String msg);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setLogger(Logger l) {
		// Passing null stops the extra output.
		logger = l;
	}

	public static void printDebug(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into "null" instead of failing.
			Log.d(tag, String.valueOf(msg));
			if (logger != null) {
				logger.write(tag, String.valueOf(msg));
			}
		}
	}

	public static void logDebug(String msg) {
		printDebug(TAG, msg);
	}

	public static void logInfo(String msg) {
		printDebug(TAG, msg);
	}

	public static void logWarn(String msg) {
		printDebug(TAG, msg);
	}

	public static void logObject(Object msg) {
		printDebug(TAG, String.valueOf(msg));
	}

	public static void logJson(Object json) {
		printDebug(TAG, String.valueOf(json));
	}

	public static void a(Object msg) {
		printDebug(TAG, String.valueOf(msg));
	}

	public static void b(Object msg) {
		printDebug(TAG, String.valueOf(msg));
	}

	public static void logWithTag(String tag, String msg) {
		printDebug(tag, msg);
	}

	public static void logFormatted(String tag, Object[] args) {
		StringBuilder sb = new StringBuilder();
		for (Object o : args) {
			// Joins with single spaces and trims the trailing one: {"scan", 3, null} gives "scan 3
			// null".
			sb.append(o).append(' ');
		}
		printDebug(tag, sb.toString().trim());
	}

	public static void logError(String tag, String msg, Throwable t) {
		// The stack trace follows the message, starting on a new line.
		printDebug(tag, msg + "\n" + Log.getStackTraceString(t));
	}

	public static void logThrowable(String msg, Throwable t) {
		logError(TAG, msg, t);
	}

	public static void logWarnThrowable(String msg, Throwable t) {
		logError(TAG, msg, t);
	}
}
