package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * The app's settings, all in one preferences file. Each value is written at once, so it is there
 * after the app restarts.
 */
public class SharedPreferenceUtils {
	private static final String PREFERENCES_NAME = "zhimaiquan";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * "" when the key was never set.
	 */
	public static String getSharedPreferences(String key, Context context) {
		return get(context).getString(key, "");
	}

	public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static int getSharedPreferences(String key, Context context, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static void setSharedPreferences(String key, String value, Context context) {
		get(context).edit().putString(key, value).commit();
	}

	public static void setSharedPreferences(String key, boolean value, Context context) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharedPreferences(String key, int value, Context context) {
		get(context).edit().putInt(key, value).commit();
	}

	/**
	 * Keeps the list in order as one JSON array string under key, so setSharedPreferences(key,
	 * "", context) empties it.
	 */
	public static void setSharedPreferenceList(String key, ArrayList<String> list, Context context) {
		setSharedPreferences(key, JSON.toJSONString(list), context);
	}

	/**
	 * The list saved under key, empty when there is none.
	 */
	public static ArrayList<String> getSharedPreferenceList(String key, Context context) {
		String json = getSharedPreferences(key, context);
		ArrayList<String> list = new ArrayList<String>();
		if (!StringUtil.isNullOrEmpty(json)) {
			list.addAll(JSON.parseArray(json, String.class));
		}
		return list;
	}
}
