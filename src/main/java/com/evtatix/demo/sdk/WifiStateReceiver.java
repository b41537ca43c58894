/*
 * Handles two broadcasts. The SDK's own auth broadcast only reports progress code 1003 to the
 * callback. The system Wi-Fi network-state broadcast sets the controller's isApConnected once the
 * device is connected to the controller's curSsid. Nothing here ever clears that flag.
 */
package com.evtatix.demo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evtatix.demo.core.Constants;
import com.evtatix.demo.tools.Logger;

/**
 * Listens to Wifi connection broadcasts.
 */
class WifiStateReceiver extends BroadcastReceiver{
	final WifiinSDK wifiinSdk;
	WifiStateReceiver(WifiinSDK wifiinSdk){
		this.wifiinSdk=wifiinSdk;
	}

		/** Receives SDK auth broadcasts plus system Wi-Fi connectivity changes. */
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Constants.WIFIIN_SYSTEM_BROADCAST 为sdk认证广播
			if(Constants.WIFIIN_SYSTEM_BROADCAST.equals(action)){
				if (wifiinSdk.mIWifiinWifiCallback != null) {
					wifiinSdk.mIWifiinWifiCallback.onConnectProgress(1003, "正在向运营商发起认证请求");
				}
				return ;
			}
			
			if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {// 只处理系统网络状态广播
					return;
			}
			// Any Throwable, such as a missing network-info extra, is printed and dropped, leaving
			// the flag unchanged.
			try {
				WifiManager cWifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = cWifiManager.getConnectionInfo();
				NetworkInfo netWorkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
					// Android reports SSIDs wrapped in double quotes, so they are stripped before
					// the case-insensitive match; e.g. a quoted cmcc matches curSsid CMCC.
					String wifiName = wifiInfo.getSSID().replace("\"", "");
					if (wifiinSdk.controler.curSsid.equalsIgnoreCase(wifiName)) {
						Logger.logDebug(wifiinSdk.tag, "收到系统广播，热点加入成功");
						wifiinSdk.controler.isApConnected = true;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

}
