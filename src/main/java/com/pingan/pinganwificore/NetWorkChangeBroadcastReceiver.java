/*
 * Turns system Wi-Fi and connectivity broadcasts into calls on one NetEventHandler, set through
 * setNetEventHandler. Until a handler is set, every broadcast is dropped. Each recognised action
 * maps to one or two handler calls. The intent's extras choose the call, except for connectivity
 * changes, where a fresh query of the active network decides.
 */
package com.pingan.pinganwificore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 把系统的网络广播(WiFi开关, WiFi连接, 网络连通, 扫描结果)转给 NetEventHandler
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	private NetEventHandler handler;

	public interface NetEventHandler {
		/** WiFi连接状态变化; connected: 已连上 */
		void onWifiConnectionChanged(boolean connected);

		/** 有新的扫描结果 */
		void onScanResults();

		void disabled();

		void disconnected();

		void connected();

		void net_connected(boolean isRoaming);

		void net_no_connected();

		void enabled();
	}

	public void setNetEventHandler(NetEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action also returns early, because a switch on a null string would throw a
		// NullPointerException.
		if (handler == null || intent.getAction() == null) {
			return;
		}
		switch (intent.getAction()) {
		case WifiManager.WIFI_STATE_CHANGED_ACTION:
			// Only the final enabled and disabled states are reported; the enabling, disabling and
			// unknown states fall through without a call.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (state == WifiManager.WIFI_STATE_ENABLED) {
				handler.enabled();
			} else if (state == WifiManager.WIFI_STATE_DISABLED) {
				handler.disabled();
			}
			break;
		case WifiManager.NETWORK_STATE_CHANGED_ACTION:
			NetworkInfo wifi = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// A missing network-info extra counts as disconnected. Every such broadcast calls
			// onWifiConnectionChanged and then exactly one of connected or disconnected.
			boolean connected = wifi != null && wifi.isConnected();
			handler.onWifiConnectionChanged(connected);
			if (connected) {
				handler.connected();
			} else {
				handler.disconnected();
			}
			break;
		case ConnectivityManager.CONNECTIVITY_ACTION:
			// The intent's own extras are not read; the current active network decides, and it may
			// be mobile data rather than Wi-Fi.
			NetworkInfo active = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (active != null && active.isConnected()) {
				handler.net_connected(active.isRoaming());
			} else {
				handler.net_no_connected();
			}
			break;
		case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
			handler.onScanResults();
			break;
		default:
			break;
		}
	}
}
