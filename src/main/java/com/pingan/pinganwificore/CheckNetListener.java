/*
 * Turns the result of an asynchronous connectivity check into a state report on
 * wifiSdk.sdkListener, using the success and fail states fixed at construction. onResult first
 * discards the result when wifiSdk.wifiConnectorListener.cancleConnect() returns a non-null list,
 * unless successState is LoginNetCheckSuccess or Connected. It also discards the result when a
 * timeout check was requested and wifiSdk.netCheckTimedOut is set. A null response, or one without
 * net, reports failState with NetFail. A response with net also needs
 * wifiSdk.isNetworkConnected(); then it stores the login duration, reports successState, passes
 * the account to the billing manager and schedules the alarm.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.service.response.CheckNetResponse;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.pingan.pinganwificore.wifi.SupplierConfig;

class CheckNetListener implements IBasicAsyncTask {
	final WifiSdk wifiSdk;
	/**
	 * Reported with NetSuccess; when it is LoginNetCheckSuccess or Connected, a non-null
	 * cancleConnect() list does not suppress the result.
	 */
	private final WifiState successState;
	private final WifiState failState;
	/**
	 * When true, a result that arrives after wifiSdk.netCheckTimedOut was set is only logged.
	 */
	private final boolean needTimeOutCheck;

	CheckNetListener(WifiSdk wifiSdk, WifiState successState,
			WifiState failState, boolean needTimeoutCheck) {
		this.wifiSdk = wifiSdk;
		this.successState = successState;
		this.failState = failState;
		this.needTimeOutCheck = needTimeoutCheck;
	}

	@Override
	public final void onResult(Object msg) {
		// Either discard branch returns without calling sdkListener, so neither success nor
		// failure is reported.
		if (wifiSdk.wifiConnectorListener.cancleConnect() != null
				&& successState != WifiState.LoginNetCheckSuccess
				&& successState != WifiState.Connected) {
			TDLog.printDebug(
					"WifiSdk",
					"********************** WifiState successState="
							+ successState + " | WifiState failState="
							+ failState + " | boolean needTimeOutCheck="
							+ needTimeOutCheck + "**********************");
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in WifiSdk async callback --> 截断");
		} else if (needTimeOutCheck && wifiSdk.netCheckTimedOut) {
			TDLog.printDebug("WifiSdk",
					"needTimeOutCheck && netCheckTimeout ");
		} else {
			CheckNetResponse response = (CheckNetResponse) msg;
			// 1.测试网络连通性失败
			if (response == null) {
				TDLog.printDebug("WifiSdk", "check==测试网络连通性失败");
				wifiSdk.sdkListener.onWifiStateChange(failState,
						WifiDetailState.NetFail, new WifiSdkListenerParams(
								"check==测试网络连通性失败"));

			} else {
				// 2.测试网络连通性成功
				if (response != null && response.isHasNet()) {
					wifiSdk.loginEndTime = System.currentTimeMillis() / 1000;
					// The duration is in seconds and is stored as text. For example, 1000 to 1012
					// gives 12 and loginDuration "12".
					long lastConnectTimeB = wifiSdk.loginEndTime - wifiSdk.loginStartTime;
					wifiSdk.loginDuration = String.valueOf(lastConnectTimeB);
					// The response saying there is net is not enough: the device must also report
					// a connection, otherwise failState is reported.
					if (wifiSdk.isNetworkConnected()) {
						PaTcAgent.trackEventWithInfo(
								wifiSdk.context,
								"流程追踪",
								"19连接百度成功",
								null,
								wifiSdk.wifiEngine.getCurrentSsid(),
								wifiSdk.wifiEngine.getCurrentType().nickname);
						TDLog.printDebug(
								"WifiSdk",
								"测试网络连通性成功"
										+ String.valueOf(wifiSdk.willConnectWifiType));
						wifiSdk.sdkListener.onWifiStateChange(successState,
								WifiDetailState.NetSuccess,
								new WifiSdkListenerParams("测试网络连通性成功",
										wifiSdk.wifiEngine.getCurrentSsid()));

						// Recomputed from willConnectSsid after the success report, so the billing
						// account gets the type that matches the SSID.
						wifiSdk.willConnectWifiType = SupplierConfig
								.getWifiTypeBySsid(wifiSdk.willConnectSsid);
						wifiSdk.mBillingManager.setAccountInfo(wifiSdk.billingUserId,
								wifiSdk.billingDeviceId, wifiSdk.willConnectSsid,
								wifiSdk.willConnectWifiType, wifiSdk.billingCardId,
								wifiSdk.jsessionId);

						WifiBroadcastReceiver.scheduleAlarm(wifiSdk.context);
					} else {

						PaTcAgent.trackEventWithInfo(
								wifiSdk.context,
								"流程追踪",
								"19连接百度失败",
								"测试网络连通性失败",
								wifiSdk.wifiEngine.getCurrentSsid(),
								wifiSdk.wifiEngine.getCurrentType().nickname);
						TDLog.printDebug("WifiSdk", "isHasNet()测试网络连通性失败");
						wifiSdk.sdkListener.onWifiStateChange(failState,
								WifiDetailState.NetFail,
								new WifiSdkListenerParams(
										"isHasNet()测试网络连通性失败"));
					}

				} else {
					PaTcAgent.trackEventWithInfo(wifiSdk.context, "流程追踪",
							"19连接百度失败", "测试网络连通性失败",
							wifiSdk.wifiEngine.getCurrentSsid(),
							wifiSdk.wifiEngine.getCurrentType().nickname);
					TDLog.printDebug("WifiSdk", "测试网络连通性失败");
					wifiSdk.sdkListener.onWifiStateChange(failState,
							WifiDetailState.NetFail, new WifiSdkListenerParams(
									"测试网络连通性失败", wifiSdk.wifiEngine.getCurrentSsid()));
				}
			}
		}
	}
}
