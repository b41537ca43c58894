/*
 * Disconnects from the hotspot using the link SSID, CSID and logout URL read once from the private
 * "wftapi_open_data" preferences at construction. Without a CSID it only removes the saved
 * networks. With both a CSID and an SSID it runs a logout call and removes the saved networks once
 * that call finishes.
 */
package com.bw.wftapi.supplier.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.wftapi.core.Carrier;
import com.bw.wftapi.http.task.ApiCallTask;
import com.bw.wftapi.http.task.LogoutTask;
import com.bw.wftapi.wifi.WifiHelper;

public class DisConnectMgr {
	private Context mContext;
	private static SharedPreferences sharedPrefs;
	private String ssid;
	private String csid;
	private String logoutApUrl;

	/**
	 * Values are read only here, so preference writes made after construction are not seen by this
	 * instance.
	 */
	public DisConnectMgr(Context context) {
		this.mContext = context;
		sharedPrefs = context.getSharedPreferences("wftapi_open_data", Context.MODE_PRIVATE);
		ssid = sharedPrefs.getString("LinkSSID", null);
		csid = sharedPrefs.getString("CSID", null);
		logoutApUrl = sharedPrefs.getString("logoutAPUrl", null);
	}

	public void commonDisconnect() {
		// A null or empty CSID skips the logout call, because no session exists to end.
		if (csid == null || csid.length() <= 0) {
			WifiHelper.getInstance().removeSavedNetworks();
			return;
		}
		// A non-empty CSID with a null SSID reaches neither branch, so nothing is done.
		if (csid != null && ssid != null) {
			ApiCallTask logoutTask = new ApiCallTask(mContext, true, new LogoutTask.LogoutListener() {
				public void onFinished(int result) {
					WifiHelper.getInstance().removeSavedNetworks();
				}
			});
			// Stays UNKNOWN when no carrier name matches the SSID, ignoring case.
			int carrier = Carrier.UNKNOWN.getValue();
			for (Carrier c : Carrier.getCarriers()) {
				if (c.toString().equalsIgnoreCase(ssid)) {
					carrier = c.getValue();
					break;
				}
			}
			// The task gets the carrier value as a decimal string plus the stored logout URL,
			// which may be null.
			logoutTask.execute(new String[] { String.valueOf(carrier), this.logoutApUrl });
		}
	}
}
