/*
 * Static typed access to the private preferences file "wifiin_sdk_preferences". String reads
 * default to "", int and long reads return the caller's default, and every put commits
 * synchronously before returning.
 */
package com.evtatix.demo.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的键值设置; 没有的字符串为 ""
 */
public class AppPreferences {

	private static final String NAME = "wifiin_sdk_preferences";

	/**
	 * Looked up by a fixed name on each call, so all callers share one store whatever context they
	 * pass.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
