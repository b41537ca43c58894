package com.pingan.pinganwificore;

/**
 * WIFI SDK监听接口
 *
 */
public interface WifiSdkListener {
	/**
	 * WiFi状态变化回调
	 * @param state 连接对应的状态
	 * @param detailstate 详细状态
	 * @param param 包含msg,url,ssid,cardNum
	 */
    public void onWifiStateChange(WifiState state, WifiDetailState detailstate, WifiSdkListenerParams param);
}
