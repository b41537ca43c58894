package com.evtatix.demo.sdk;

/**
 * 连接热点的回调: 进度与错误码 (1xxx 进度, 2xxx 错误), 成功, 下线, 信号, 心跳和已连接的秒数。
 */
public interface IWifiinWifiCallback {

	void onConnectError(int errorId, String msg);

	void onConnectProgress(int errorId, String msg);

	void onConnectSuccess();

	void onDisconnectError(String errorMessage);

	void onDisconnectSuccess();

	void wifiFound();

	void wifiLose();

	void heartbeat(int errorCode);

	void onUpdateTime(long curMills);
}
