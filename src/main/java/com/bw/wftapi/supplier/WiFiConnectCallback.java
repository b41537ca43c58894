package com.bw.wftapi.supplier;

/**
 * 连接结果回调接口
 */
public interface WiFiConnectCallback {

	/** 连接成功，balance为剩余时长（秒） */
	void onConnectSuccess(String openId, String ssid, long balance);

	/** 连接失败，errorCode为1000x错误码 */
	void onConnectFail(int errorCode, String openId, String ssid);

	/** 连接进度：1取卡，2连接热点，3Portal登录 */
	void onConnectStateChange(int state);

	/** 已登录的网络发生变化 */
	void onConnectActionChange(int action);

	/** 注销结果 */
	void onDisconnectResult(boolean success);
}
