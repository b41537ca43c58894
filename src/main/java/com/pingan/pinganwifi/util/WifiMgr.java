/*
 * Static helpers over Android's ConnectivityManager and WifiManager: they report connectivity and
 * Wi-Fi state, switch Wi-Fi on or off, start scans, and read or set mobile data through reflection
 * on non-public members. Each method looks up the system service from the given Context on every
 * call, so nothing is kept between calls. SSIDs returned to callers have their surrounding quotes
 * removed.
 */
package com.pingan.pinganwifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pingan.pinganwifi.log.Lg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WifiMgr {
 
	/**
	 * Strips one pair of enclosing double quotes, since WifiInfo reports SSIDs quoted; e.g.
	 * "\"Home\"" (length 6) becomes "Home", while null or a lone quote character (length 1) is
	 * returned as is.
	 */
	public static String removeDoubleQuotes(String string) {
		int length;

		if (string == null) {
			length = 0;
		} else {
			length = string.length();
		}

		if ((length > 1) 
			&& (string.charAt(0) == '"') 
			&& (string.charAt(length - 1) == '"')) {
			return string.substring(1, length - 1);
		}

		return string;
	}
 
	/**
	 * True as soon as any network from getAllNetworkInfo is connected, whatever its type; false
	 * when the service or the list is unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean networkAvailable = false;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager != null) {
			NetworkInfo[] infoArray = connManager.getAllNetworkInfo();

			if (infoArray != null) {
				int length = infoArray.length;

				for (int i = 0; i < length; i++) {
					if (infoArray[i].isConnected()) {
						networkAvailable = true;
						break;
					}
				}
			}
		}

		return networkAvailable;
	}
 
	/**
	 * Only the active network is examined, so a connected Wi-Fi that is not the active network
	 * yields false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean wifiConnected = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();

		if (activeNetInfo == null) {
			return false;
		}

		if ((ConnectivityManager.TYPE_WIFI == activeNetInfo.getType())
				&& activeNetInfo.isConnected()) {
			wifiConnected = true;
		}

		return wifiConnected;
	}
 
	public static boolean isMobileDataEnabled(Context context) {
		boolean mobileDataEnabled = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getMobileDataEnabled is found by name at runtime; any lookup, access or invocation
		// failure is swallowed and the result stays false.
		try {
			Method isMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
			mobileDataEnabled = (Boolean) isMobileDataEnabledMethod.invoke(connectivityManager);
		} catch (Exception e) {

		}

		return mobileDataEnabled;
	}
 
	/**
	 * Maps the four WifiManager state constants to their names; any other value, e.g.
	 * WIFI_STATE_UNKNOWN, comes back as its decimal digits.
	 */
	public static String state2string(int state) {
		String wifiState = null;

		switch (state) {

		case WifiManager.WIFI_STATE_DISABLING:
			wifiState = "WIFI_STATE_DISABLING";
			break;

		case WifiManager.WIFI_STATE_DISABLED:
			wifiState = "WIFI_STATE_DISABLED";
			break;

		case WifiManager.WIFI_STATE_ENABLING:
			wifiState = "WIFI_STATE_ENABLING";
			break;

		case WifiManager.WIFI_STATE_ENABLED:
			wifiState = "WIFI_STATE_ENABLED";
			break;

		default:
			wifiState = String.valueOf(state);
		}

		return wifiState;
	}

	/**
	 * Inverse of removeDoubleQuotes; a null argument yields the word null wrapped in quotes.
	 */
	public static String convertToQuotedString(String string) {
		return "\"" + string + "\"";
	}
 

	public static boolean isWifiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
 
	/**
	 * Returns null when the platform gives no connection info.
	 */
	public static String getSSID(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		}

		return removeDoubleQuotes(wifiInfo.getSSID());
	}

	/**
	 * Reads the ConnectivityManager's private mService field and invokes setMobileDataEnabled on
	 * that object by reflection.
	 */
	public static boolean setMobileDataStatus(Context context, boolean enabled) {
		
		ConnectivityManager conMgr = (ConnectivityManager) context  
				.getSystemService(Context.CONNECTIVITY_SERVICE);  
		
		// Stays true when the reflective call completes; after any exception it becomes whether
		// some network is connected, so it does not confirm that the requested state was applied.
		boolean mobileGPRSEnabled = true;
		
		try {  
			Class<?> managerClass = Class.forName(conMgr.getClass().getName()); 
			Field serviceField = managerClass.getDeclaredField("mService");  
			serviceField.setAccessible(true);  
			Object service = serviceField.get(conMgr);  
			Class<?> serviceClass = Class.forName(service.getClass().getName());
			Method method = serviceClass.getDeclaredMethod("setMobileDataEnabled", new Class[]{ boolean.class });  
			method.setAccessible(true);
			method.invoke(service, enabled);
		} catch (Exception e) {  
			Lg.warn(e.getMessage(), e);
			mobileGPRSEnabled = isNetworkAvailable(context);
		} 
		
		return mobileGPRSEnabled;
	}
 
	/**
	 * Returns true without a request when Wi-Fi is already on; otherwise returns the platform's
	 * answer to the enable request.
	 */
	public static boolean openWifi(Context context) {
		boolean success = true;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (!wifiManager.isWifiEnabled()) {
			success = wifiManager.setWifiEnabled(true);
		}

		return success;
	}
 
	/**
	 * Mirror of openWifi: a disable request is made only while Wi-Fi is on.
	 */
	public static boolean closeWifi(Context context) {
		boolean success = true;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (!wifiManager.isWifiEnabled()) {
		} else {
			success = wifiManager.setWifiEnabled(false);
		}

		return success;
	}
 
	public static boolean startScan(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reports only whether the scan request was accepted; results are delivered later, outside
		// this method.
		return wifiManager.startScan();
	}
}
