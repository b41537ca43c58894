/*
 * A single receiver for network-state, RSSI and WiFi-state broadcasts passes each event to every
 * listener in the order they were added. getInstance returns null until init has run. A
 * network-state event counts as connected only when the network is up and the current SSID is
 * ChinaNet. Link speed and IP events follow only in that case.
 */
package com.nordetra.api.ctwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 天翼WIFI的Wifi状态工具: 是否连着ChinaNet热点, 并把系统的Wifi广播转给监听者。
 * init 须在 getInstance 之前调用。
 */
public final class WifiUtil {

	private static WifiUtil instance;

	private final WifiManager wifiManager;
	/**
	 * The copy-on-write list lets listeners be added while a broadcast is being delivered.
	 */
	private final List<IWifiListener> listeners = new CopyOnWriteArrayList<IWifiListener>();

	public interface IWifiListener {
		void onStateChange(boolean isConnectState);

		void OnSetRSSI(int rssi);

		void OnLinkSpeed(int linkSpeed);

		void onObtainIp();

		void onWifiDisable();
	}

	private WifiUtil(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				onWifiEvent(intent);
			}
		}, filter);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new WifiUtil(context.getApplicationContext());
		}
	}

	/**
	 * Not synchronized; it returns whatever init has stored, or null.
	 */
	public static WifiUtil getInstance() {
		return instance;
	}

	public void addListener(IWifiListener listener) {
		listeners.add(listener);
	}

	/** 本工具不自行扫描(扫描归SDK的WifiEngine), 所以没有要停的扫描 */
	public void StopScan() {
	}

	/** 当前连着的热点是否为ChinaNet */
	public boolean isConnectChinaNet() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && "ChinaNet".equals(replaceApSSID(info.getSSID()));
	}

	/** 去掉系统给SSID加的引号, 如 "\"ChinaNet\"" 得 ChinaNet */
	public static String replaceApSSID(String ssid) {
		// The length check keeps a lone "\"" from reaching substring(1, 0), which would throw; it
		// is returned unchanged.
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	private void onWifiEvent(Intent intent) {
		String action = intent.getAction();
		for (IWifiListener listener : listeners) {
			if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
				listener.OnSetRSSI(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0));
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// Only the disabled state is passed on; other WiFi states are ignored.
				if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_DISABLED) {
					listener.onWifiDisable();
				}
			} else {
				NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Any other action reaching this receiver is a network-state change.
				boolean connected = network != null && network.isConnected() && isConnectChinaNet();
				listener.onStateChange(connected);
				WifiInfo info = wifiManager.getConnectionInfo();
				if (connected && info != null) {
					listener.OnLinkSpeed(info.getLinkSpeed());
					// An IP of 0 means no address yet, so onObtainIp waits for a non-zero one.
					if (info.getIpAddress() != 0) {
						listener.onObtainIp();
					}
				}
			}
		}
	}
}
