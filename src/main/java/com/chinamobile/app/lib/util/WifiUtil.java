/*
 * Takes the connection info once, in the constructor; the getters read that copy, so a new
 * WifiUtil is needed to see a changed network. Both getters return null when the info is null.
 */
package com.chinamobile.app.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前所连WLAN的信息
 */
public class WifiUtil {
	private WifiInfo info;

	public WifiUtil(Context context) {
		info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
	}

	public String getSSID() {
		return info == null ? null : info.getSSID();
	}

	public String getBSSID() {
		return info == null ? null : info.getBSSID();
	}
}
