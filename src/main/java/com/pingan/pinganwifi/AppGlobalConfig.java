/*
 * Holds a licence and a userSource for static access. The constructor copies the current
 * AppGlobal.attestKey and AppGlobal.userSource into the static fields. The getters therefore
 * return null until an instance exists, and after that they return the values copied at the time
 * it was built.
 */
package com.pingan.pinganwifi;

public class AppGlobalConfig {
	private static String licence;
	private static String userSource;
	public AppGlobalConfig(String licence, String userSource) {
		AppGlobalConfig.licence = AppGlobal.attestKey;
		AppGlobalConfig.userSource = AppGlobal.userSource;
	}
	/**
	 * 获取licence
	 * @return licence
	 */
	public static String getLicence() {
		return licence;
	}
	/**
	 * 获取userSource
	 * @return userSource
	 */
	public static String getUserSource() {
		return userSource;
	}
}
