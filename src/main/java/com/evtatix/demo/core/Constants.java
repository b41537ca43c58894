/*
 * Fixed names and addresses the SDK shares: the local store name, a broadcast action, a platform
 * code, the server's base URL and the connectivity probe URL.
 */
package com.evtatix.demo.core;

public class Constants {

	/** 本地存储(热点队列、账号、事件)的名字 */
	public static final String DB_NAME = "wifiin_sdk_db";

	/** SDK 开始向运营商认证时发出的广播 */
	public static final String WIFIIN_SYSTEM_BROADCAST = "com.evtatix.demo.sdk.WIFIIN_SYSTEM_BROADCAST";

	public static final String PROMO_PLATFORM_CODE = "sdk";

	/** 服务器接口的根地址 */
	public static final String SERVER_URL = "http://sdk.evtatix.example/sdk/";

	/** 探测能否上网的地址; 未认证时运营商把它重定向到 portal 页面 */
	public static final String PROBE_URL = "http://www.baidu.com";
}
