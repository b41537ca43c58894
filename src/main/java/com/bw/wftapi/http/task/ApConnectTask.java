/*
 * Logs in to a hotspot described by a server APRes entry and reports the outcome to a listener.
 * The SSID picks a Carrier by case-insensitive name match, and OperatorDispatcher performs the
 * login with the account number, password and province from the response. The time and code of the
 * attempt are recorded in SessionState. Codes 1000, 2000 and 3000 count as success and reach the
 * listener as 0; any other code is passed through unchanged.
 */
package com.bw.wftapi.http.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.callback.LoginResultListener;
import com.bw.wftapi.core.AccessPoint;
import com.bw.wftapi.core.Carrier;
import com.bw.wftapi.core.SessionState;
import com.bw.wftapi.operator.OperatorDispatcher;
import com.quavivel.proto.resp.APRes;

/**
 * 该类用于判断获取到的服务商配置数据，根据其信息连接相应热点
 * 
 */
public final class ApConnectTask {

	private Context mContext;
	private LoginResultListener callback;
	private APRes apRes;
	/**
	 * Being static, this holds the code of the most recent login across all instances, not just
	 * this one.
	 */
	private static int lastResultCode = -1;

	public ApConnectTask(Context mContext, APRes apRes,
			LoginResultListener callback) {
		this.callback = callback;
		this.mContext = mContext;
		this.apRes = apRes;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		callback = null;
	}

	/**
	 * 连接到远程热点，并且发送登录请求
	 */
	public void connectToAp() {
		String ssid = apRes.getAp().getSsid();
		AccessPoint currentAp = new AccessPoint();
		boolean matched = false;
		for (Carrier carrier : Carrier.getAll()) {
			if (ssid.equalsIgnoreCase(carrier.toString())) {
				currentAp.setCarrier(carrier);
				matched = true;
				break;
			}
		}
		// 未匹配到运营商时以null登录
		if (!matched) {
			currentAp = null;
		}
		lastResultCode = OperatorDispatcher.login(currentAp, apRes.getRes()
				.getCno(), apRes.getRes().getCpwd(), apRes.getRes()
				.getCprovince());
		SessionState.lastLoginTime = System.currentTimeMillis();
		SessionState.lastLoginResult = lastResultCode;
		if (lastResultCode == 1000
				|| lastResultCode == 2000
				|| lastResultCode == 3000) {
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
			Integer networkType = -1;
			if (activeNetwork != null) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = ConnectivityManager.TYPE_WIFI;
				} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
					networkType = ConnectivityManager.TYPE_MOBILE;
				}
			}
			// The logout URL is stored only when the active network is Wi-Fi; on mobile or with no
			// active network it is left as it was.
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				AppSession.getInstance().setLogoutUrl(
						OperatorDispatcher.currentAgent.getLogoutUrl());
			}
			if (callback != null) {
				callback.onLoginResult(0);
			}
		} else {
			if (callback != null) {
				callback.onLoginResult(lastResultCode);
			}
		}
	}

}
