/*
 * Keeps the current user's and connection's values in one process-wide instance: SSID, user id,
 * open key, csid, logout URL, balance and coordinates. Callers write them through setters and read
 * them back. setOpenId fills the field that getUid returns, and getJd and getWd return the stored
 * longitude and latitude. isTargetSsid and isSupportedSsid give the same answer, checking a name
 * against the list from WifiApFinder.getSupportSsid.
 */
package com.bw.wftapi;

import com.bw.wftapi.core.WifiApFinder;

/**
 * 当前用户与连接会话信息（单例）
 */
public final class AppSession {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final AppSession instance = new AppSession();

	private String ssid;
	private String uid;
	private String openKey;
	private String csid;
	private String logoutUrl;
	private long balance;
	private double latitude;
	private double longitude;

	public static AppSession getInstance() {
		return instance;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	/** 用户ID即开放平台的openId */
	public String getUid() {
		return uid;
	}

	public void setOpenId(String openId) {
		this.uid = openId;
	}

	public String getOpenKey() {
		return openKey;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getLogoutUrl() {
		return logoutUrl;
	}

	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 经度 */
	public double getJd() {
		return longitude;
	}

	/** 纬度 */
	public double getWd() {
		return latitude;
	}

	/** ssid是否在支持的SSID列表中 */
	public boolean isTargetSsid(String ssid) {
		// A null name is never supported; the match ignores case, so "cmcc" matches a listed
		// "CMCC".
		if (ssid != null) {
			for (String s : WifiApFinder.getSupportSsid()) {
				if (s.equalsIgnoreCase(ssid)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSupportedSsid(String ssid) {
		return isTargetSsid(ssid);
	}
}
