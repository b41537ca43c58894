/*
 * AppGlobal calls this interface once a search started by SearchNearbyPAAP finds at least one scan
 * result.
 */
package com.pingan.pinganwifi;

public interface IOnWifiAvailable {
	/**
	 * 搜索有可用热点后的回调方法
	 */
	void PingAnWifiAvailableCall();
}
