package com.chinamobile.app.lib.inter;

/**
 * WLAN常量
 */
public interface WifiConst {
	/** 探测地址: 未认证时网关把它重定向到门户(带AP参数), 已可上网时原样返回 */
	String FACT_REDIRECT_URL = "http://www.baidu.com/index.html";
}
