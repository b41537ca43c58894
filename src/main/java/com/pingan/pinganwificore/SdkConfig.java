/*
 * Process-wide settings held in one eager singleton: an environment name that defaults to prd, an
 * app key that defaults to empty, and fixed timeouts in seconds.
 */
package com.pingan.pinganwificore;

/**
 * SDK配置: 运行环境(stg/prd), 应用标识和各超时时长(秒)
 */
public class SdkConfig {
	private static final SdkConfig instance = new SdkConfig();
	private String env = "prd";
	private String appKey = "";

	public static SdkConfig getInstance() {
		return instance;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		// A null environment is ignored, so the previous value stays.
		if (env != null) {
			this.env = env;
		}
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		// null is stored as an empty string, so getAppKey never returns null.
		this.appKey = appKey == null ? "" : appKey;
	}

	/** 等待运营商登录结果的时长 */
	public int getConnectTimeoutSec() {
		return 60;
	}

	/** 搜索热点的时长 */
	public int getSearchTimeoutSec() {
		return 10;
	}

	/** 连接AP的时长 */
	public int getConnectApTimeoutSec() {
		return 30;
	}

	/** 打开WiFi的时长 */
	public int getOpenWifiTimeoutSec() {
		return 10;
	}
}
