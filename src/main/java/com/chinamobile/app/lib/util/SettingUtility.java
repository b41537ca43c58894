/*
 * Stores login values as strings in the private preferences file "cmcc_wlan", opened through
 * BaseSrv.sContext. Each setter writes one key and commits before returning, and each getter
 * returns "" for a missing key. sContext must be set before the first call.
 */
package com.chinamobile.app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.app.lib.data.BaseSrv;

/**
 * 保存在本机的登录信息(用户、AC名、应用id、RSA公钥); 用 WifiInterface.init 给的 Context
 */
public class SettingUtility {

	private static SharedPreferences prefs() {
		return BaseSrv.sContext.getSharedPreferences("cmcc_wlan", Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// commit writes to storage synchronously on the calling thread, using a new editor for
		// each key.
		prefs().edit().putString(key, value).commit();
	}

	private static String get(String key) {
		// Since a missing key and a stored "" both read as "", callers cannot tell the two apart.
		return prefs().getString(key, "");
	}

	public static void setUserInfo(String userinfo) {
		put("userinfo", userinfo);
	}

	public static String getUserInfo() {
		return get("userinfo");
	}

	public static void setWlanacname(String wlanacname) {
		put("wlanacname", wlanacname);
	}

	public static String getWlanacname() {
		return get("wlanacname");
	}

	public static void setAppid(String appid) {
		put("appid", appid);
	}

	public static String getAppid() {
		return get("appid");
	}

	public static void setModulus(String modulus) {
		put("modulus", modulus);
	}

	public static String getModulus() {
		return get("modulus");
	}

	public static void setExponent(String exponent) {
		put("exponent", exponent);
	}

	public static String getExponent() {
		return get("exponent");
	}

	/**
	 * Only switches logging in L; nothing is written to preferences.
	 */
	public static void setIsDebug(boolean isDebug) {
		L.setDebug(isDebug);
	}
}
