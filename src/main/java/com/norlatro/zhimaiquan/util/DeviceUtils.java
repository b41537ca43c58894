/*
 * Reads device and app facts through Android services: network state from the active connectivity
 * info, the SIM number from telephony, the installed versionName from the package manager, and the
 * distribution channel. It also stores and reads the current city under one key in the app's
 * shared preferences. The network, phone-number and version reads turn a missing service, no
 * network or a failed lookup into false or an empty string.
 */
package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.norlatro.zhimaiquan.ZMQApplication;

public class DeviceUtils {
	private static final String CURRENT_CITY_KEY = "current_city";

	public static DisplayMetrics getDisplayInfo(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Both a connected state and the Wi-Fi type are needed, so a Wi-Fi network that is still
		// connecting gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The kind of the connected network, e.g. "WIFI" or "MOBILE", "" when offline.
	 */
	public static String getNetWorkInfo(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() ? info.getTypeName() : "";
	}

	/**
	 * The SIM's own number where the phone tells it, else "".
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without the needed permission this call throws the SecurityException caught below; a
			// null number also becomes "".
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static void saveCurrentCity(Context context, String city) {
		SharedPreferenceUtils.setSharedPreferences(CURRENT_CITY_KEY, city, context);
	}

	public static String getCurrentCity(Context context) {
		// Gives "" when no city was ever saved, because the preferences helper defaults to "".
		return SharedPreferenceUtils.getSharedPreferences(CURRENT_CITY_KEY, context);
	}

	/**
	 * The name of the channel the app was distributed through.
	 */
	public static String getAppLabel() {
		return ChannelUtil.getChannel(ZMQApplication.getInstance()).getChannelName();
	}

	/**
	 * The installed versionName, "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// Reads the app's own package info with flags 0; versionName can be null when the
			// manifest sets none.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
