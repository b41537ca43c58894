/*
 * Wraps WifiManager to read the connection state, filter scan results, manage saved configurations
 * and connect to a chosen AP. init builds the single instance, and getInstance returns null before
 * that. connectAp saves a configuration with a priority above all others. It then retries
 * enableNetwork on a background thread while the caller blocks on the shared lock. The wait ends
 * when a broadcast reports the expected SSID as connected, or when the timeout read from
 * OpenDataPrefs runs out. The volatile connected and listening flags coordinate the receiver, the
 * retry thread and the waiting caller.
 */
package com.bw.wftapi.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.core.AccessPoint;
import com.bw.wftapi.core.Logger;
import com.bw.wftapi.core.WifiApFinder;
import com.quavivel.proto.resp.APRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * wifi操作
 **/
public final class WifiHelper {

	private static WifiHelper instance;

	private WifiManager wifiManager;

	private volatile boolean connected;

	private volatile boolean listening;

	/**
	 * The monitor shared by every connectAp call: the caller waits on it and the receiver notifies
	 * it once the target SSID connects.
	 */
	public static final Byte lock = 0;

	/**
	 * 初始化，在调用其它方法之前必须调用
	 * @param context 应用Context
	 */
	public static void init(Context context) {
		instance = new WifiHelper(context);
	}

	public static WifiHelper getInstance() {
		return instance;
	}

	private WifiHelper(Context context) {
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

	}

	/**
	 * 获取wifi连接信息
	 * @return WifiInfo
	 */
	public final WifiInfo getConnectionInfo() {
		// Returns null when Wi-Fi is off or when the lookup throws, so callers must handle null.
		if (!wifiManager.isWifiEnabled()) {
			return null;
		}
		try {
			return wifiManager.getConnectionInfo();
		} catch (Exception e) {
			Logger.info("WFTWifimanager", e.getMessage());
			return null;
		}
	}

	/**
	 * wifi是否可用
	 * @return boolean
	 */
	public final boolean isOpen() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 启用wifi功能
	 */
	public final void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * 获取当前连接SSID
	 * @return String
	 */
	public final String getCurrentSsid() {
		WifiInfo wifiInfo = this.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getSSID() == null) {
			return null;
		} else {
			// Strips every double quote, not only the outer pair; the stored "\"Cafe\"" becomes
			// Cafe.
			return wifiInfo.getSSID().replaceAll("\"", "");
		}
	}

	/**
	 * 把ssid用引号包起来,比如：Apple to "Apple"
	 * @param ssid
	 * @return String
	 */
	public static String quoteSsid(String ssid) {
		// Null or empty input gives "", and an already-quoted value is returned unchanged; for
		// example Apple becomes "Apple", while "Apple" stays as it is.
		if (TextUtils.isEmpty(ssid)) {
			ssid = "";
		} else {
			int lastPos = ssid.length() - 1;
			if (lastPos < 0
					|| (ssid.charAt(0) == '"' && ssid.charAt(lastPos) == '"')) {
			} else {
				ssid = "\"" + ssid + "\"";
			}
		}
		return ssid;

	}

	/**
	 * 删除wifi配置信息
	 **/
	@SuppressWarnings("static-access")
	public final void removeSavedNetworks() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			// Only configurations whose unquoted SSID AppSession treats as a target are removed;
			// the configuration is saved even if the list is null.
			for (WifiConfiguration wifiConfig : configs) {
				if (wifiConfig.SSID != null) {
					String ssid = wifiConfig.SSID.replaceAll("\"", "");
					if (AppSession.getInstance().isTargetSsid(ssid)) {
						wifiManager.removeNetwork(wifiConfig.networkId);
					}
				}
			}
		}
		wifiManager.saveConfiguration();
	}

	/**
	 * 根据ssid，查询配置信息
	 * @param ssid 
	 * @return WifiConfiguration
	 */
	private WifiConfiguration findConfigBySsid(String ssid) {
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		if (existingConfigs != null) {
			for (WifiConfiguration existingConfig : existingConfigs) {
				// Stored SSIDs are quoted, so ssid must be passed unquoted; Apple matches the
				// stored "\"Apple\"".
				if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
					return existingConfig;
				}
			}
		}
		return null;
	}

	/**
	 * 用指定的AP连接WIFI
	 * @param context
	 * @param apRes 指定的AP
	 * @return boolean
	 */
	@SuppressWarnings("static-access")
	public final boolean connectAp(final Context context, final APRes apRes) {
		int netId = -1;

		// Timeout in seconds, 30 by default; it is multiplied by 1000 at the wait.
		int initConfigLinkTimeOut = OpenDataPrefs.getPrefs().getInt(
				"initConfigLinkTimeOut", 30);

		WifiConfiguration wifiConfig = findConfigBySsid(apRes.getAp().getSsid());

		if (null == wifiConfig) {
			wifiConfig = new WifiConfiguration();
			wifiConfig.SSID = quoteSsid(apRes.getAp().getSsid());
			// One above the highest saved priority; if that passes 99999, all saved configurations
			// are renumbered 0..n-1 and this one gets n. For example, with three saved networks
			// and a max of 99999, they become 0, 1, 2 and this one gets 3.
			int priority = this.getMaxPriority() + 1;
			wifiConfig.priority = priority > 99999 ? this.reassignPriorities()
					: priority;
			// 0 表示无密码
			if (apRes.getAp().getCipherType() == 0) {
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wifiConfig.status = WifiConfiguration.Status.ENABLED;
				wifiConfig.wepTxKeyIndex = 0;
			}
		} else {
			int priority = this.getMaxPriority() + 1;
			wifiConfig.priority = priority > 99999 ? this.reassignPriorities()
					: priority;
			// An existing configuration keeps its settings and only has its priority raised.
			wifiManager.updateNetwork(wifiConfig);
		}
		if (wifiConfig != null) {
			// Any saved configuration with the same SSID is removed first, so addNetwork stores
			// this one in its place and returns its new id, or -1.
			WifiConfiguration config = findConfigBySsid(apRes.getAp().getSsid());
			if (config != null) {
				wifiManager.removeNetwork(config.networkId);
			}
			netId = wifiManager.addNetwork(wifiConfig);
		}

		wifiConfig.networkId = netId;
		wifiManager.saveConfiguration();
		Log.i("WFTWifimanager", "netId = " + netId);
		// On -1 no receiver is registered and no retry thread is started.
		if (netId == -1) {
			return false;
		}
		// Reset before the receiver and thread start, so a true left by an earlier call cannot end
		// this one at once.
		connected = false;
		listening = true;

		final BroadcastReceiver br = new BroadcastReceiver() {
			public void onReceive(Context c, Intent intent) {
				WifiInfo wifiInfo = WifiHelper.this.getConnectionInfo();

				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				if (wifiInfo == null || networkInfo == null
						|| wifiInfo.getSSID() == null) {
					return;
				}

				Logger.info("WFTWifimanager","NetworkInfo state:"+networkInfo.getDetailedState());
				String ssidExpected = WifiHelper.this.quoteSsid(apRes.getAp()
						.getSsid());
				String ssidActual = WifiHelper.this.quoteSsid(wifiInfo
						.getSSID());

				// Both SSIDs are quoted before comparing, so either form from WifiInfo matches,
				// case-insensitively; the network state must also be CONNECTED.
				if (ssidActual.equalsIgnoreCase(ssidExpected)
						&& networkInfo.getState().compareTo(
								NetworkInfo.State.CONNECTED) == 0) {
					AppSession.getInstance();
					wifiInfo.getBSSID();
					connected = true;
					// connected is set before the notify, and the caller checks it under the same
					// lock before waiting, so a connection that arrives before the wait is not
					// missed.
					synchronized (lock) {
						lock.notify();
					}
				}
			}
		};
		context.registerReceiver(br, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
		final int connectNetId = netId;
		// Calls enableNetwork every 3 s, with other networks disabled, until connected is set or
		// the caller clears listening.
		new Thread(new Runnable() {
			public void run() {
				while (!connected && listening) {
					Log.i("WFTWifimanager", "try connect again!");
					wifiManager.enableNetwork(connectNetId, true);
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		try {
			synchronized (lock) {
				if (!connected) {
					// Ends on notify or on timeout, whichever comes first.
					lock.wait(initConfigLinkTimeOut * 1000);
				}
			}
			// The retry thread sees this at its next check, up to 3 s later.
			listening = false;
			context.unregisterReceiver(br);
		} catch (Exception exception) {
			Logger.info("WFTWifimanager","unregisterReceiver Exception");
		}
		if (connected) {
			AppSession session = AppSession.getInstance();
			// Even after connecting, true is returned only if the current SSID also passes
			// AppSession's target check.
			if(session.isTargetSsid(this.getCurrentSsid())){
			return true;
			}else{
			return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取wifi列表，并进行过滤
	 * @return List<ScanResult>
	 */
	@SuppressWarnings("static-access")
	public final List<ScanResult> getFilteredScanResults() {
		// Keeps target SSIDs whose capabilities contain neither "wep" nor "wpa" in any case;
		// "[WPA2-PSK-CCMP][ESS]" is dropped and "[ESS]" is kept. If there are no scan results, the
		// list is empty.
		List<ScanResult> data = new ArrayList<ScanResult>();
		List<ScanResult> scanResults = wifiManager.getScanResults();
		if (scanResults == null) {
			return data;
		}

		for (ScanResult scanResult : scanResults) {
			if (AppSession.getInstance().isTargetSsid(scanResult.SSID)) {
				String strSsid = scanResult.SSID;
				boolean isProtected = false;
				String strCapabilities = scanResult.capabilities;
				if (strCapabilities != null) {
					if (strCapabilities.toLowerCase().indexOf("wep") != -1
							|| strCapabilities.toLowerCase().indexOf("wpa") != -1) {
						isProtected = true;
					}
				}
				if (!isProtected) {
					data.add(scanResult);
				}
			}
		}
		return data;
	}

	/**
	 * 根据当前wifi连接,获取wifi强度
	 * @return int
	 */
	public static int getSignal() {
		// A signal above 1 is returned plus one, otherwise 0; 3 gives 4, and 1 gives 0.
		AccessPoint accessPoint = WifiApFinder.findAccessPoint(null);
		int signalLevel = 0;
		if (accessPoint != null && accessPoint.getSignal() > 1) {
			signalLevel = accessPoint.getSignal() + 1;
		}
		return signalLevel;
	}
	
	

	/**
	 * 启动wifi扫描
	 **/
	public final void startScan() {
		wifiManager.startScan();

	}

	/**
	 * Sorts configurations by ascending priority, computed by subtraction.
	 */
	final class ConfigPriorityComparator implements Comparator<Object> {
		ConfigPriorityComparator() {
		}

		public int compare(Object first, Object second) {
			WifiConfiguration config1 = (WifiConfiguration) first;
			WifiConfiguration config2 = (WifiConfiguration) second;
			return config1.priority
					- config2.priority;
		}
	}

	private int reassignPriorities() {
		List<WifiConfiguration> configs = wifiManager
				.getConfiguredNetworks();
		// After sorting, each configuration's list index becomes its new priority, and count,
		// which is one above the highest, is returned.
		Collections.sort(configs, new ConfigPriorityComparator());
		int count = configs.size();
		for (int j = 0;; j++) {
			if (j >= count) {
				wifiManager.saveConfiguration();
				return count;
			}
			WifiConfiguration config = configs
					.get(j);
			config.priority = j;
			wifiManager.updateNetwork(config);
		}
	}

	private int getMaxPriority() {
		List<WifiConfiguration> configs = wifiManager
				.getConfiguredNetworks();
		// Starting at 0 means the result is 0 when there are no configurations or when no priority
		// is positive.
		int maxPriority = 0;
		if (configs == null) {
			return maxPriority;
		}
		Iterator<WifiConfiguration> iterator = configs.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return maxPriority;
			}
			WifiConfiguration config = iterator
					.next();
			if (config.priority <= maxPriority) {
				continue;
			}
			maxPriority = config.priority;
		}
	}

}
