/*
 * Starts the Wi-Fi subsystem and forwards network changes to WiFiSupplierImpl's handler. start
 * initialises the preference, Wi-Fi, device, location and login-log components. It then begins a
 * location lookup and a Wi-Fi scan, and registers one receiver for both Wi-Fi state and
 * connectivity broadcasts. When the mobile network is connected, the receiver asks for an upload
 * of the login logs; a Wi-Fi disconnect sends NETWORK_CHANGER and resets the upload counter.
 * onDestroy unregisters the receiver.
 */
package com.bw.wftapi.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.bw.wftapi.core.DeviceInfo;
import com.bw.wftapi.core.Logger;
import com.bw.wftapi.db.LoginLogManager;
import com.bw.wftapi.supplier.impl.WiFiSupplierImpl;

/**
 *  WiFi服务管理：初始化各组件并监听网络状态变化
 **/
public final class WiFiServiceManager {

	private static WifiHelper wifiHelper = null;

	private static Context mContext;

	private BroadcastReceiver receiver = null;

	private static WiFiServiceManager instance;

	/**
	 * 获取单例
	 * @return WiFiServiceManager
	 */
	public static WiFiServiceManager getInstance() {

		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new WiFiServiceManager();
		}
		return instance;
	}

	/**
	 * 初始化各组件并注册网络状态监听
	 * @param context
	 * @return void
	 */
	public final void start(Context context) {
		// These inits must run before the lines below, which read the static fields they set; for
		// example startListening needs the LocationManager from GpsLocator.init.
		OpenDataPrefs.init(context);

		WifiHelper.init(context);
		DeviceInfo.loadDeviceIds(context);
		GpsLocator.init(context);
		LoginLogManager.init(context);
		mContext = context;
		// Returns the helper that WifiHelper.init created just above.
		wifiHelper = WifiHelper.getInstance();

		// 监听位置
		GpsLocator.create().startListening();
		// 启动扫描
		wifiHelper.startScan();

		// 创建广播接收者接口
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// 连接状态改变时，检查移动网络
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Only the mobile network's state matters here; a null, unavailable or
					// unconnected mobile network sends nothing.
					NetworkInfo mobileNetworkInfo = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					Logger.info("WiFiService","mobileNetworkInfo:"+mobileNetworkInfo);
					if (mobileNetworkInfo != null) {
						if (mobileNetworkInfo.isAvailable()) {
							if (mobileNetworkInfo.isConnected()) {
								// A connected mobile network is the trigger for uploading the
								// login logs.
								WiFiSupplierImpl.getMyHandler().sendEmptyMessage(
										WiFiSupplierImpl.UPLOAD_LOGIN_LOG);

							}
						}
					}
				} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

					NetworkInfo info = intent
							.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					 Logger.info("WiFiService", "网络状态："+info.getDetailedState());
					// Compares the detailed state name, so only the DISCONNECTED state sends NETWORK_CHANGER
					// and resets the upload counter.
					if ("DISCONNECTED".equalsIgnoreCase(info
							.getDetailedState().toString())) {

						Message msg = new Message();

						msg.what = WiFiSupplierImpl.NETWORK_CHANGER;

						WiFiSupplierImpl.getMyHandler().sendMessage(msg);
						// The reset happens only on a disconnect, right after NETWORK_CHANGER is
						// queued.
						WiFiSupplierImpl.uploadLogCounter = 0;
					}
				}
			}

		};

		// 注册接收者接口
		mContext.registerReceiver(receiver,
				new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		// The same receiver is registered twice with separate filters; the single
		// unregisterReceiver call in onDestroy removes both registrations.
		mContext.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 注销网络状态监听
	 **/
	public final void onDestroy() {
		// Catching Throwable means calling onDestroy before start, or twice, only logs instead of
		// crashing.
		try {
			mContext.unregisterReceiver(receiver);
		} catch (Throwable e) {
			Logger.info("WiFiService","unregisterReceiver Exception");
		}

	}

}
