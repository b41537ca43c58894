/*
 * Declares the provider's calls. init takes the context and the WiFiConnectCallback that reports
 * results. connect, disconnect, cancel and release drive a session, and the two check methods
 * return int codes.
 */
package com.bw.wftapi.supplier;

import android.content.Context;

/**
 * WiFi供应接口：取卡、连接热点、Portal登录与注销
 */
public interface WiFiSupplier {

	void init(Context context, WiFiConnectCallback wifiCallback);

	void connect(String openid, String openKey, String ssid);

	void disconnect();

	boolean cancel();

	void release();

	int checkWiFiState();

	int checkWiFiAvailable();

	String[] getSupportSsid();

	void setDebug(boolean debug);
}
