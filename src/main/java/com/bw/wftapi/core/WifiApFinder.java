/*
 * Chooses an access point from WifiHelper's filtered scan results, either by SSID or by strongest
 * signal. It also supplies the supported SSID list from stored preferences, falling back to the
 * built-in defaults.
 */
package com.bw.wftapi.core;

import android.net.wifi.ScanResult;

import com.bw.wftapi.DefaultSsids;
import com.bw.wftapi.wifi.OpenDataPrefs;
import com.bw.wftapi.wifi.WifiHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * WifiAp寻找类
 *
 */
public final class WifiApFinder {
	
	/**
	 * 找到符合条件的AccessPoint
	 * @return 一个符合条件的AccessPoint
	 */
	public final static AccessPoint findAccessPoint(String ssid) {
		// Stays null when the scan list is null or empty, or when no result matches the requested
		// SSID.
		AccessPoint result = null;
		List<ScanResult> scanResults = WifiHelper.getInstance().getFilteredScanResults();
		if(scanResults!=null && scanResults.size()> 0){
			// A null ssid means take the strongest result after sorting by the comparator below.
			if (ssid == null) {
				// 按信号强度排序，取最强的热点
				Collections.sort(scanResults, new ScanResultComparator());
				result = new AccessPoint(scanResults.get(0));
			}else{
				for (ScanResult s : scanResults) {
					// The match ignores case, and when several results share the SSID the first
					// one in scan order wins.
					if(s.SSID.equalsIgnoreCase(ssid)){
						result = new AccessPoint(s);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 扫描结果比较器
	 */
	final static class ScanResultComparator implements Comparator<Object> {
		@Override
		public int compare(Object pA, Object pB) {
			ScanResult soA = (ScanResult)pA;
			ScanResult soB = (ScanResult)pB;
			// Strongest level comes first and ties fall back to case-insensitive SSID order, so
			// two -50 dBm results named "b" and "A" give "A" first.
			if(soA.level > soB.level) return -1;
			if(soA.level < soB.level) return 1;
			return soA.SSID.compareToIgnoreCase(soB.SSID);
		}
	}

	/**
	 * The stored value is a comma-separated list, so "a,b" gives two entries, and entries are not
	 * trimmed. A missing key, or a value of length 0 or 1, falls back to the defaults.
	 */
	public static String[] getSupportSsid() {
		String[] strs = null;
		String data = null;
		if (OpenDataPrefs.getPrefs()==null) {
			strs = DefaultSsids.SSIDS;
		}else {
			data = OpenDataPrefs.getPrefs().getString("SSIDS", null);
			if(data!=null && data.length()>1){
				if (data.contains(",")) {
					strs = data.split(",");
				} else {
					strs = new String[]{data};
				}
			}
			if (strs==null) {
				strs = DefaultSsids.SSIDS;
			}
		}
		return strs;
	}
}
