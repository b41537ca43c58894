/*
 * Orders Wi-Fi scan results for sorting. When sdk.willConnectSsid is set, a result with that ssid
 * comes first; next comes one matching the ssid given to the constructor; the rest follow by
 * WifiSdk.compareScanResults. When both results or neither match a rule, the next rule decides.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.wifi.WifiEngine;

import java.util.Comparator;

class PaScanResultComparator implements Comparator {
	final WifiSdk sdk;
	private final String targetSsid;
	
	PaScanResultComparator(final WifiSdk owner, final String ssid) {
		sdk = owner;
		targetSsid = ssid;
	}
	@Override
	public int compare(Object a, Object b) {
		final WifiEngine.PaScanResult r1 = (WifiEngine.PaScanResult) a;
		final WifiEngine.PaScanResult r2 = (WifiEngine.PaScanResult) b;
		if (StringUtil.isEmpty(sdk.willConnectSsid)) {
			if (!StringUtil.isEmpty(targetSsid)) {
				if (targetSsid.equals(r1.ssid) && !targetSsid.equals(r2.ssid)) return -1;
				else if (targetSsid.equals(r2.ssid) && !targetSsid.equals(r1.ssid)) return 1;
			}
			// The arguments are swapped, so the fallback order is the reverse of
			// compareScanResults(r1, r2).
			return WifiSdk.compareScanResults(r2, r1);
		} else {
			if (sdk.willConnectSsid.equals(r1.ssid) && !sdk.willConnectSsid.equals(r2.ssid)) return -1;
			else if (sdk.willConnectSsid.equals(r2.ssid) && !sdk.willConnectSsid.equals(r1.ssid)) return 1;
			
			if (!StringUtil.isEmpty(targetSsid)) {
				if (targetSsid.equals(r1.ssid) && !targetSsid.equals(r2.ssid)) return -1;
				else if (targetSsid.equals(r2.ssid) && !targetSsid.equals(r1.ssid)) return 1;
			}
			
			return WifiSdk.compareScanResults(r2, r1);
		}
	}

}
