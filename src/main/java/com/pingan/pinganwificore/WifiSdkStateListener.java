/*
 * Reacts to each WifiState the SDK reports, moving the SDK state machine and then fanning the
 * state out to every entry in wifiSdk.listeners. ConnectedWaitValid starts the login net check,
 * and failure and disconnect states return the SDK to Idle. Connected marks the SDK connected
 * unless the login timed out. LoginNetCheckFail retries wifiLogin instead of being forwarded, and
 * LoginNetCheckSuccess is forwarded as Connected.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.util.TDLog;

class WifiSdkStateListener implements com.pingan.pinganwificore.WifiSdkListener {
	final WifiSdk wifiSdk;

	WifiSdkStateListener(WifiSdk wifiSdk) {
		this.wifiSdk = wifiSdk;
	}

	@Override
	public void onWifiStateChange(WifiState state, WifiDetailState detail,
			WifiSdkListenerParams params) {
		String msg = params.getMessage();

		TDLog.printDebug("WifiSdk", "onWifiStateChange: " + state + ", " + detail
				+ ", " + msg);

		// 在连接时遇到错误
		if (state == WifiState.ConnectFail && wifiSdk.workState.state == SdkState.Connecting) {
			wifiSdk.clearCardActiveFlags();
			// On a login timeout, the connector's own connect is also cancelled.
			if (detail == WifiDetailState.WifiLoginTimeout
					&& wifiSdk.currentConnector != null) {
				wifiSdk.currentConnector.cancelConnect();
			}
		}

		// 将网络已连接的情况转化为网络已可用
		if (state == WifiState.ConnectedWaitValid) {
			// Only the login phase advances to the net check. Outside it, a report that arrives
			// while loginTimedOut is dropped.
			if (wifiSdk.workState.state == SdkState.Connecting
					&& wifiSdk.workState.detailState == SdkDetailState.ConnectionWifiLogin) {
				wifiSdk.setSdkState(SdkState.Connecting,
						SdkDetailState.ConnectionNetCheck);
				// Connected and ConnectFail are passed as the success and fail states of the
				// check, with no timeout check.
				wifiSdk.checkLoginNet(WifiState.Connected, WifiState.ConnectFail, false);
			} else {
				if (wifiSdk.loginTimedOut) {
					TDLog.logWarn("connector报告网络已连接，但已超时，SDK不再处理状态变化");
					wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
					return;
				}
				wifiSdk.checkLoginNet(WifiState.Connected, WifiState.ConnectFail, false);
			}
		} else if (state == WifiState.NotSetCardInfo
				|| state == WifiState.ConnectFail
				|| state == WifiState.Disconnected
				|| state == WifiState.DisconnectFail
				|| state == WifiState.WifiDisabled) {
			wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
		}

		// 先将已连接的消息通知SDK调用者
		if (state == WifiState.Connected && !wifiSdk.loginTimedOut) {
			wifiSdk.setSdkState(SdkState.Connected);
		}

		if (state == WifiState.LoginNetCheckFail) {
			// Not forwarded to listeners; the login is retried instead.
			wifiSdk.wifiLogin();
		} else {
			if (state == WifiState.LoginNetCheckSuccess) {
				wifiSdk.setSdkState(SdkState.Connected);

				// 把测试网络连通性通过后的状态修改为Connected
				state = WifiState.Connected;
			}

			// 转发其它wifi连接状态
			for (WifiSdkListener listener : wifiSdk.listeners) {
				listener.onWifiStateChange(state, detail, params);
			}
		}
	}
}
