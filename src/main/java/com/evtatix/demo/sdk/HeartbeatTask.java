package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.DeviceUtils2;
import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.core.AppPreferences;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.Logger;
import com.evtatix.demo.tools.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Heartbeat background task.
 *
 * 1) calls heartbeat when conditions are met
 * 2) if heartbeat returns null, re-login retry logic is executed
 * 3) if null lasts 20 minutes, returns to the signal page
 * 4) if heartbeat succeeds, clears the failure timer
 */
class HeartbeatTask implements Runnable {

	final WifiinSDK wifiinSdk;
	
	private final int userId;

	private final String token;

	private final int retryCount;

	/**
	 * Creates the heartbeat task.
	 *
	 * @param userId identifier used by heartbeat requests
	 * @param token session token
	 * @param retryCount counter passed on to re-login
	 */
	HeartbeatTask(WifiinSDK wifiinSdk,int userId, String token, int retryCount) {
		this.wifiinSdk = wifiinSdk;
		this.userId = userId;
		this.token = token;
		this.retryCount = retryCount;
	}

	/** Builds and sends heartbeat request when the current network matches the SSID. */
	@Override
	public void run() {
		ServiceDate data = null;
		String currentNetType = wifiinSdk.getCurrentNetType(wifiinSdk.mContext);

		// A heartbeat is sent only while the active network equals the controller's SSID and that
		// SSID maps to a nonzero carrier id. Otherwise data stays null and the failure path below
		// runs.
		if (wifiinSdk.controler != null
				&& currentNetType != null
				&& currentNetType.equals(wifiinSdk.controler.curSsid)
				&& 0 != SdkUtils.getCarrierId(wifiinSdk.controler.curSsid) ) {
			Map<String, Object> heart = new HashMap<String, Object>();
			heart.put("userId", userId);
			heart.put("token", token);
			heart.put("networkType", currentNetType);
			heart.put("time", DeviceUtils2.getTime());
			heart.put("accountId", AppPreferences.getInt(wifiinSdk.mContext, "AuthAccount", 0));
			heart.put("apid",  SdkUtils.getCarrierId(wifiinSdk.controler.curSsid));
			heart.put("local", AppPreferences.getInt(wifiinSdk.mContext, "AuthAccountType", 0));
			String params = JsonUtils.toJson(heart);
			data = wifiinSdk.controler.sendHeartbeat(params);
		} else {
			Logger.logDebug(wifiinSdk.tag, "不符合心跳条件拒绝心跳");
			if (wifiinSdk.controler != null) {
				Logger.logDebug(wifiinSdk.tag, "currentNetType=" + currentNetType + "   controler.curSsid="+ wifiinSdk.controler.curSsid);
			}
		}
		if (data == null) {
			Logger.logError(wifiinSdk.tag, "心跳失败，serviceDate == null");
			// KEY_STOPTIME holds 1 as a marker for no failure streak. Any other value is the
			// millisecond time when the current streak began.
			long time = AppPreferences.getLong(wifiinSdk.mContext, "KEY_STOPTIME", 1l);
			Logger.logDebug(wifiinSdk.tag, "==================time=" + time);
			// On the first failure of a streak, record its start time, then try re-login only
			// while retryCount is 60 or less.
			if (time == 1l) {
				AppPreferences.putLong(wifiinSdk.mContext, "KEY_STOPTIME", System.currentTimeMillis());
				if (retryCount <= 60) {
					wifiinSdk.reLogin(currentNetType, retryCount);
				}
			} else if ((System.currentTimeMillis() - time) >= 20 * 60 * 1000l) {
				// 跳转到上报信号页面
				Logger.logDebug(wifiinSdk.tag,"================连续心跳20分钟失败,返回信号页面=================");
				// This runs after 20 * 60 * 1000 = 1,200,000 ms of continuous failure. It marks
				// the connection lost, resets the marker to 1 and starts a new HotspotSearchTask with 25.
				wifiinSdk.isConnected = false;
				AppPreferences.putLong(wifiinSdk.mContext, "KEY_STOPTIME", 1l);
				wifiinSdk.mTask = wifiinSdk.new HotspotSearchTask();
				wifiinSdk.mTask.execute(25);
			} else {
				if (retryCount <= 60) {
					wifiinSdk.reLogin(currentNetType, retryCount);
				}
			}
		} else if (data != null && 1 == data.getStatus()) {
			// Status 1 and status 0 both end the failure streak. Statuses -5, -509 and any other
			// leave the streak time untouched.
			AppPreferences.putLong(wifiinSdk.mContext, "KEY_STOPTIME", 1l);
			Logger.logError(wifiinSdk.tag, "心跳成功！");
		} else if (data.getStatus() == -5) {
			Logger.logError(this.wifiinSdk.tag, "心跳返回 -5");
		} else if (data.getStatus() == -509) {
			Logger.logError(this.wifiinSdk.tag, "心跳返回 -509");
		} else if (data != null && 0 == data.getStatus()) {
			AppPreferences.putLong(wifiinSdk.mContext, "KEY_STOPTIME", 1l);
			Logger.logError(wifiinSdk.tag, "心跳返回 0");
		} else {
			Logger.logError(wifiinSdk.tag, "心跳返回状态错误" + data.getStatus());
		}

	}
}
