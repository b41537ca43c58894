/*
 * Callbacks from connectors back to the SDK: messages, card progress, state changes, and two ways
 * to run a server request asynchronously.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;

import java.util.List;

/**
 * 连接器向SDK回报的接口
 */
public interface WifiConnectorListener {
	/**
	 * 当前SSID的运营商可继续工作的类名列表; null 表示不限
	 */
	List<String> cancleConnect();

	void onMsg(WifiType vendor, String msg);

	void onWifiCardInfoChange(WifiType vendor, int cardIndex, int totalCardCount);

	void onWifiStateChange(WifiType vendor, WifiState state, WifiDetailState detailState,
			WifiConnectorListenerParams params);

	/**
	 * The three-argument form names the Service to run the request with; this form leaves that
	 * choice to the implementer.
	 */
	void async(IBasicAsyncTask task, ServiceRequest request);

	void async(IBasicAsyncTask task, ServiceRequest request, Service service);
}
