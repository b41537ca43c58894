/*
 * Reads the current WLAN connection info from WifiManager and returns the device's IP as dotted
 * text or its MAC, giving "" when the info is null.
 */
package com.chinamobile.app.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 本机在WLAN上的IP与MAC
 */
public class DeviceIDUtil {

	private static WifiInfo info(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
	}

	@SuppressWarnings("deprecation")
	public static String getLocalWifiIpAddress(Context context) {
		WifiInfo info = info(context);
		// formatIpAddress reads the int in little-endian byte order, so 0x0100A8C0 becomes
		// 192.168.0.1.
		return info == null ? "" : Formatter.formatIpAddress(info.getIpAddress());
	}

	public static String getLocalMacAddress(Context context) {
		WifiInfo info = info(context);
		// Both a null info and a null MAC give "".
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}
}
