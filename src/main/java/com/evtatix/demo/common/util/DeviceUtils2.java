/*
 * Static readers for values sent in requests: the current time in milliseconds, today's date,
 * Android ID, IMEI, WLAN MAC, OS version, maker, model and UI language.
 */
package com.evtatix.demo.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备信息; 拿不到(无权限等)时为 ""
 */
public class DeviceUtils2 {

	/** 当前时间, 毫秒数 */
	public static String getTime() {
		// Decimal text of System.currentTimeMillis().
		return String.valueOf(System.currentTimeMillis());
	}

	/** 当天日期 yyyyMMdd */
	public static String getDate() {
		// Uses the device's default time zone; Locale.US keeps the eight digits in ASCII.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static String getDeviceId(Context context) {
		// The secure setting may be null on some devices.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		// Without phone permission getDeviceId throws SecurityException, which is a
		// RuntimeException, so it is caught here as well.
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getLanguage(Context context) {
		// The configuration locale's language code, for example "zh" or "en".
		return context.getResources().getConfiguration().locale.getLanguage();
	}
}
