/*
 * Holds one static SharedPreferences handle for the private "wftapi_open_data" file; getPrefs
 * returns null until init has run.
 */
package com.bw.wftapi.wifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地磁盘缓存
 **/
public final class OpenDataPrefs {

	private static SharedPreferences prefs;

	/**
	 * 初始化，在调用其它方法之前必须调用
	 * @param context 应用Context
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("wftapi_open_data",
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs() {
		return prefs;
	}

}
