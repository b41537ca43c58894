/*
 * Eager singleton that holds the account details of the current connection.
 */
package com.pingan.pinganwificore.billing;

import com.pingan.pinganwificore.WifiType;

/**
 * 当前连网的计费账户信息: 用户, 设备, 热点, 运营商, 会话
 */
public class BillingManager {
	private static final BillingManager instance = new BillingManager();
	String userId;
	String deviceId;
	String ssid;
	WifiType wifiType;
	String cardId;
	String jsessionId;

	public static BillingManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so all six fields change together under the instance lock. A reader sees a
	 * consistent set only if it also holds that lock.
	 */
	public synchronized void setAccountInfo(String userId, String deviceId, String ssid, WifiType wifiType,
			String cardId, String jsessionId) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.ssid = ssid;
		this.wifiType = wifiType;
		this.cardId = cardId;
		this.jsessionId = jsessionId;
	}
}
