/*
 * Server addresses, kept as compile-time constants.
 */
package com.pingan.pinganwificore.service;

/**
 * SDK服务器地址
 */
public class UrlMgr {
	/** 网络检测的主机 */
	public static final String CHECK_NET_URL = "wifi.provider.example";
	/**
	 * Every endpoint is built from this host over plain HTTP, so changing CHECK_NET_URL moves both
	 * the net check and all service calls.
	 */
	public static final String SERVER = "http://" + CHECK_NET_URL + "/pawf-core/rest";
	/**
	 * As static final String constants, these are inlined into callers at compile time, so code
	 * that uses them must be rebuilt after a change.
	 */
	public static final String SUPPLIER_CONFIG_URL = SERVER + "/v5/getGlobalConfig";
	public static final String SSID_CONFIG_URL = SERVER + "/v5/getSsidConfig";
	public static final String CARD_INFO_URL = SERVER + "/v5/getCardInfo";
	public static final String SHANGHU_INFO_URL = SERVER + "/v5/getShanghuInfo";
	public static final String VERIFY_SAFETY_URL = SERVER + "/v5/verifySafety";
	public static final String CHINA_UNICOM_CONNECT_URL = SERVER + "/v5/chinaUnicomConnect";
	public static final String JOURNAL_UPLOAD_URL = SERVER + "/v5/uploadJournal";
	/** 联通下线通知 */
	public static final String CHINA_UNICOM_LOGOUT_URL = SERVER + "/v5/chinaUnicomLogout";
	public static final String STG_JOURNAL_DES_KEY = "YOUR_STG_JOURNAL_DES_KEY";
}
