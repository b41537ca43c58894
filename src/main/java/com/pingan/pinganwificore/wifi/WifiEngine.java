/*
 * Wraps WifiManager as one shared instance that init must set up first; the getters and toggles
 * guard against a missing WifiManager and return false, 0 or an empty value. Scan results are
 * filtered through SupplierConfig into lastSearchResult, one entry per supported SSID. Connecting
 * goes through join, which reuses or adds a saved network and enables it alone; connectPaWifi then
 * waits for a network-state broadcast or a main-thread timeout, whichever comes first, and
 * endConnectWait tears both down.
 */
package com.pingan.pinganwificore.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pingan.pinganwificore.SdkConfig;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 系统WiFi(WifiManager)之上的一层: 扫描并挑出运营商热点, 连接/断开/忘记网络, 当前连接的信息。
 */
public class WifiEngine {
	/**
	 * Created eagerly once; every caller shares its scan list and its pending connection wait.
	 */
	private static final WifiEngine instance = new WifiEngine();
	private Context context;
	private WifiManager wifiManager;
	/**
	 * Guarded by the synchronized scan methods and rebuilt on each updateWifiScan.
	 */
	private final List<PaScanResult> lastSearchResult = new ArrayList<PaScanResult>();
	/** 正在等待连上热点的接收者, 和它的连接AP超时 */
	private BroadcastReceiver connectReceiver;
	/**
	 * Bound to the main looper, so the timeout runs on the main thread; it carries no other
	 * messages, which lets endConnectWait clear it wholesale.
	 */
	private final Handler connectTimeout = new Handler(Looper.getMainLooper());

	/** 扫描到的一个热点 */
	public static class PaScanResult {
		public String ssid;
		public String bssid;
		/**
		 * Signal strength from the scan in dBm; a larger value is stronger.
		 */
		public int level;

		public PaScanResult(String ssid, String bssid, int level) {
			this.ssid = ssid;
			this.bssid = bssid;
			this.level = level;
		}

		@Override
		public String toString() {
			return ssid + "(" + bssid + "," + level + ")";
		}
	}

	/** 连接热点的结果 */
	public interface IConnectPaWifi {
		void onConnectFailed();

		/** wifiTypeChanged: 连上的不是要连的热点 */
		void onConnectResult(boolean wifiTypeChanged);
	}

	public static WifiEngine getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The application context is kept so the engine never holds on to an Activity.
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean startScan() {
		// False when init has not run or the system refuses; results arrive later and are read by
		// updateWifiScan.
		return wifiManager != null && wifiManager.startScan();
	}

	/** 从系统最近的扫描结果里取出运营商热点(同一SSID取信号最强的) */
	public synchronized void updateWifiScan() {
		// Cleared first, so without a WifiManager or results the list ends up empty rather than
		// stale.
		lastSearchResult.clear();
		if (wifiManager == null || wifiManager.getScanResults() == null) {
			return;
		}
		for (ScanResult r : wifiManager.getScanResults()) {
			// Skips any SSID whose WifiType SupplierConfig does not support.
			if (!SupplierConfig.isSupportWifiType(SupplierConfig.getWifiTypeBySsid(r.SSID))) {
				continue;
			}
			PaScanResult same = null;
			// The list never holds an SSID twice, so at most one entry matches.
			for (PaScanResult p : lastSearchResult) {
				if (p.ssid.equals(r.SSID)) {
					same = p;
				}
			}
			if (same == null) {
				lastSearchResult.add(new PaScanResult(r.SSID, r.BSSID, r.level));
			} else if (r.level > same.level) {
				same.bssid = r.BSSID;
				same.level = r.level;
			}
		}
	}

	public synchronized List<PaScanResult> getLastSearchResult() {
		// Rescans on each call and hands back a copy, so callers can't change the shared list.
		updateWifiScan();
		return new ArrayList<PaScanResult>(lastSearchResult);
	}

	private WifiInfo info() {
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	public String getCurrentSsid() {
		WifiInfo info = info();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		// WifiInfo gives the SSID in quotes; stripping them turns "abc" into abc to match plain
		// names.
		return info.getSSID().replace("\"", "");
	}

	public WifiType getCurrentType() {
		return SupplierConfig.getWifiTypeBySsid(getCurrentSsid());
	}

	public int getCurrentIP() {
		WifiInfo info = info();
		return info == null ? 0 : info.getIpAddress();
	}

	public String int2ip(int ip) {
		// WifiInfo stores the address low byte first: 0x0100A8C0 gives 192.168.0.1. Masking with
		// 0xff keeps a negative int's sign bits out of each part.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public int getSignalStrength() {
		WifiInfo info = info();
		return info == null ? 0 : info.getRssi();
	}

	public boolean isWifiOpen() {
		return wifiManager != null && wifiManager.isWifiEnabled();
	}

	public boolean openWifi() {
		return wifiManager != null && wifiManager.setWifiEnabled(true);
	}

	public boolean closeWifi() {
		return wifiManager != null && wifiManager.setWifiEnabled(false);
	}

	public boolean isApConnected() {
		WifiInfo info = info();
		// A network id of -1 means no saved network is in use.
		return info != null && info.getNetworkId() != -1;
	}

	public boolean disconnectWifi() {
		return wifiManager != null && wifiManager.disconnect();
	}

	/**
	 * 开放热点(运营商热点)和商户热点可以连接; 扫描里是加密的其它热点不可以
	 */
	public boolean isConnectableSsid(Context ctx, String ssid) {
		// A null SSID, one containing PA in any case followed by six digits (e.g. xPA123456y), or
		// no scan data all count as connectable.
		if (ssid == null || ssid.matches(".*[pP][aA]\\d{6}.*") || wifiManager == null
				|| wifiManager.getScanResults() == null) {
			return true;
		}
		for (ScanResult r : wifiManager.getScanResults()) {
			if (ssid.equals(r.SSID) && r.capabilities != null) {
				String caps = r.capabilities.toUpperCase(Locale.US);
				// Any scan entry of this SSID using WEP, PSK, EAP or SAE makes it not connectable;
				// upper-casing makes the check case-blind.
				if (caps.contains("WEP") || caps.contains("PSK") || caps.contains("EAP") || caps.contains("SAE")) {
					return false;
				}
			}
		}
		return true;
	}

	private List<WifiConfiguration> configsOf(String ssid) {
		List<WifiConfiguration> result = new ArrayList<WifiConfiguration>();
		List<WifiConfiguration> all = wifiManager == null ? null : wifiManager.getConfiguredNetworks();
		if (all != null) {
			for (WifiConfiguration c : all) {
				// A null ssid selects every saved network; otherwise the saved SSID must equal the
				// quoted name.
				if (ssid == null || ("\"" + ssid + "\"").equals(c.SSID)) {
					result.add(c);
				}
			}
		}
		return result;
	}

	public boolean removeConfigNetworkBySsid(String ssid) {
		boolean removed = false;
		for (WifiConfiguration c : configsOf(ssid)) {
			// |= keeps true once any removal succeeds; an SSID with no saved network gives false.
			removed |= wifiManager.removeNetwork(c.networkId);
		}
		return removed;
	}

	public boolean forgetWifi(String ssid) {
		return removeConfigNetworkBySsid(ssid);
	}

	/** 禁用全部已保存网络, 返回被禁用的网络id */
	public List<Integer> disableAllConfig() {
		List<Integer> ids = new ArrayList<Integer>();
		for (WifiConfiguration c : configsOf(null)) {
			// Only ids the system actually disabled are returned, so enableConfig later restores
			// just those.
			if (wifiManager.disableNetwork(c.networkId)) {
				ids.add(c.networkId);
			}
		}
		return ids;
	}

	public void enableConfig(List<Integer> ids) {
		for (int id : ids) {
			// false re-enables without disabling the other networks.
			wifiManager.enableNetwork(id, false);
		}
	}

	private boolean join(WifiConfiguration config) {
		// Strips the quotes to look up saved networks; the first saved match is reused instead of
		// adding a duplicate, so its stored settings win over config's.
		List<WifiConfiguration> saved = configsOf(config.SSID.substring(1, config.SSID.length() - 1));
		int id = saved.isEmpty() ? wifiManager.addNetwork(config) : saved.get(0).networkId;
		// -1 from addNetwork fails at once; enableNetwork with true disables the other networks so
		// this one is chosen, then reconnect starts it. Evaluation stops at the first failing
		// step.
		return id != -1 && wifiManager.enableNetwork(id, true) && wifiManager.reconnect();
	}

	/**
	 * 连接开放的运营商热点; 连上(收到网络已连接的广播)后回调 onConnectResult, 连接AP超时还没连上回调 onConnectFailed
	 */
	public void connectPaWifi(final String ssid, final IConnectPaWifi callback) {
		// Already on this SSID with a network up: success is reported at once, with no join and no
		// wait.
		if (ssid.equals(getCurrentSsid()) && isApConnected()) {
			callback.onConnectResult(false);
			return;
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// Open network, so no key management.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		if (!join(config)) {
			// Reported on the calling thread, before any receiver or timeout exists.
			callback.onConnectFailed();
			return;
		}
		// A new join ends the wait for the one before it.
		endConnectWait();
		connectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// The sticky state handed over at registering is the one from before this join.
				if (!isInitialStickyBroadcast() && info != null && info.isConnected()) {
					endConnectWait();
					TDLog.printDebug("WifiEngine", "connected to " + getCurrentSsid());
					// true when the network that came up is not the SSID asked for.
					callback.onConnectResult(!ssid.equals(getCurrentSsid()));
				}
			}
		};
		// Example: a connectApTimeoutSec of 30 fires this after 30000 ms; 1000L keeps the product
		// a long.
		connectTimeout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Unregisters the receiver first, so a late broadcast can't report success after
				// this failure.
				endConnectWait();
				callback.onConnectFailed();
			}
		}, SdkConfig.getInstance().getConnectApTimeoutSec() * 1000L);
		// Registered without a handler, so broadcasts arrive on the main thread like the timeout;
		// whichever runs first calls endConnectWait and cancels the other.
		context.registerReceiver(connectReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	/** 结束对一次连接的等待: 注销它的接收者, 取消它的超时 */
	private void endConnectWait() {
		if (connectReceiver != null) {
			context.unregisterReceiver(connectReceiver);
			// Cleared at once, since unregistering a receiver twice throws.
			connectReceiver = null;
		}
		// null removes every pending callback on this handler, which is only the timeout.
		connectTimeout.removeCallbacksAndMessages(null);
	}

	/** 用密码连接商户热点(WPA) */
	public boolean connectCommerce(String ssid, String pwd) {
		// Drops saved copies first; otherwise join would reuse a saved network and ignore the new
		// password.
		removeConfigNetworkBySsid(ssid);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// Passphrases go in quotes, as WifiConfiguration requires for ASCII keys.
		config.preSharedKey = "\"" + pwd + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		return join(config);
	}
}
