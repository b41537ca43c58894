/*
 * Runs the portal login workflow as a BaseSrv singleton built by init. getApInfo probes a fixed
 * redirect URL and setParamsMap parses its query into the shared BaseSrv.apParamsMap. The login,
 * logout and online-check requests then read that map along with the current BSSID, MAC and IP.
 * checkWifi, a case-insensitive SSID match, gates login and logout. User, app id and key values
 * pass through to SettingUtility, and CheckOnlineService is started or stopped as a background
 * service.
 */
package com.chinamobile.app.lib.bl;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.lib.bl.handler.CheckOnlineHandler;
import com.chinamobile.app.lib.data.BaseSrv;
import com.chinamobile.app.lib.inter.WifiConst;
import com.chinamobile.app.lib.model.ReqBody;
import com.chinamobile.app.lib.model.ReqHead;
import com.chinamobile.app.lib.service.CheckOnlineService;
import com.chinamobile.app.lib.service.WifiLocationManager;
import com.chinamobile.app.lib.util.DeviceIDUtil;
import com.chinamobile.app.lib.util.HttpURLConnClient;
import com.chinamobile.app.lib.util.L;
import com.chinamobile.app.lib.util.NetUtil;
import com.chinamobile.app.lib.util.SettingUtility;
import com.chinamobile.app.lib.util.StringUtil;
import com.chinamobile.app.lib.util.WifiUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制器
 * 
 */
public class WifiSrvCtrl extends BaseSrv {

	private String tickerText;
	private int res_appname;
	private int icon;
	private int setnetwork;
	public WifiUtil mWifiAdmin;
	/**
	 * Assigned only by init; the public constructor does not register itself here.
	 */
	private static WifiSrvCtrl wifiSrv = null;
	/**
	 * Set in init; doLogon reads its last location.
	 */
	private static WifiLocationManager wifiLocationManager;
	private BaseSrv app;
	boolean isFirstIn = false;
	private int curNetType = -1;

	private boolean isNetEnabled = false;

	@Override
	public boolean isNetEnabled() {
		return isNetEnabled;
	}

	@Override
	public void setNetEnabled(boolean isNetEnabled) {
		this.isNetEnabled = isNetEnabled;
	}

	@Override
	public int getCurNetType() {
		// Recomputed from NetUtil on every call, so a value stored by setCurNetType is overwritten
		// on the next read.
		curNetType = NetUtil.getCurrentNetType(sContext);
		return curNetType;
	}

	@Override
	public void setCurNetType(int curNetType) {
		this.curNetType = curNetType;
	}

	/**
	 * Relies on sContext having been set earlier, for example by init.
	 */
	public WifiSrvCtrl() {
		mWifiAdmin = new WifiUtil(sContext);
	}

	private WifiSrvCtrl(Context ctx) {
		// The shared static context is set before WifiUtil needs it.
		sContext = ctx;
		mWifiAdmin = new WifiUtil(sContext);
	}

	/**
	 * Only the first call builds the instance, so later calls keep the first context but still
	 * re-run location setup with it. Location failures are printed and swallowed, and the instance
	 * is returned anyway.
	 */
	public static WifiSrvCtrl init(Context context) {
		if (wifiSrv == null) {
			wifiSrv = new WifiSrvCtrl(context);
		}
		try {
			WifiLocationManager.init(sContext);
			wifiLocationManager = WifiLocationManager.getInstance();
			wifiLocationManager.getLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wifiSrv;
	}

	public static WifiSrvCtrl getInstance() {
		return wifiSrv;
	}

	private String getCurrUseingSSID() {
		// A fresh WifiUtil on each call, so the SSID reflects the connection at the time of the
		// call.
		mWifiAdmin = new WifiUtil(sContext);
		return mWifiAdmin.getSSID();
	}

	private String getCurrBSSID() {
		mWifiAdmin = new WifiUtil(sContext);
		return mWifiAdmin.getBSSID();
	}

	@Override
	public void detectNetWork() {
	}

	@Override
	public void startCheckOnline() {
		// Prevents a second start while the service is already running; the stored user info
		// becomes its username.
		if (!isServiceRunning(sContext, CheckOnlineService.selfFullName)) {
			startSrv(getUserInfo());
		}
	}

	@Override
	public void stopCheckOnline() {
		try {
			if (isServiceRunning(sContext, CheckOnlineService.selfFullName)) {
				Intent i = new Intent(sContext, CheckOnlineService.class);
				sContext.stopService(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startSrv(String username) {
		Intent it = new Intent(sContext, CheckOnlineService.class);
		// Null if the last parsed redirect had no apmac parameter.
		it.putExtra("apmac", BaseSrv.apParamsMap.get("apmac"));
		it.putExtra("hbInterval", BaseSrv.hbInterval);
		it.putExtra("wsmpurl", BaseSrv.wsmpurl);

		it.putExtra("vnocode", BaseSrv.vnocode);
		it.putExtra("username", username);
		sContext.startService(it);
	}

	/**
	 * Uses the legacy Notification constructor and setLatestEventInfo. Tapping opens wireless
	 * settings, res_appname serves as both the title string resource and the PendingIntent request
	 * code, and setnetwork is the notification id.
	 */
	private void showNotification(Context context, String msg, int icon,
			CharSequence tickerText, int res_appname, int setnetwork)
			throws ClassNotFoundException {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());

		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("REFERER", "TASKSSERVICE");

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				res_appname, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,
				sContext.getString(res_appname), msg, contentIntent);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// With FLAG_AUTO_CANCEL also set, the entry survives clear-all but disappears when tapped.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(setnetwork, notification);

	}

	public static boolean textIsEmpty(String str) {
		// The literal text "null" also counts as empty.
		return (TextUtils.isEmpty(str) || "null".equals(str));
	}

	/**
	 * Relative paths are joined to the base, e.g. "img/a.png" with base "base" becomes
	 * "base/img/a.png". Absolute http/https URLs are unchanged, and "" stays "".
	 */
	public static String checkAppResUrl(String url, String BASEURL_RES) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if (TextUtils.isEmpty(url)) {
				url = "";
			} else {
				url = BASEURL_RES + "/" + url;
			}
		}

		return url;
	}

	/**
	 * Parses the part after the first '?', or the whole string if there is none. For
	 * "x?a=1&b&c=2=3" the result is a→1, b→"", c→2, since text after a second '=' is dropped.
	 * Later duplicate keys overwrite earlier ones, and any exception leaves a partial or empty
	 * map.
	 */
	public static HashMap<String, String> getParams(String pageurl) {
		HashMap<String, String> pmap = new HashMap<String, String>();
		try {
			String param = pageurl.substring(pageurl.indexOf("?") + 1);
			String[] params = param.split("&");
			for (String s : params) {
				try {
					String[] kv = s.split("=");
					if (kv.length == 1) {
						pmap.put(kv[0], "");
					} else {
						pmap.put(kv[0], kv[1]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pmap;
	}

	public String getApInfo(int timeout) {
		String redirectUrl = "";
		try {
			// A probe failure leaves "", which the next check turns into null.
			redirectUrl = HttpURLConnClient.getApinfo(
					WifiConst.FACT_REDIRECT_URL, timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtil.isNotEmpty(redirectUrl)) {
			redirectUrl = null;
		} else if (redirectUrl.equals("/")) {
			if (StringUtil.isNotEmpty(redirectUrl)) {
				redirectUrl = setParamsMap(redirectUrl);
			}
			redirectUrl = "/";
		} else if (StringUtil.isNotEmpty(redirectUrl)
				&& (redirectUrl.contains("wlanacname")
						|| redirectUrl.contains("wlanapmac")
						|| redirectUrl.contains("wlanuserip")
						|| redirectUrl.contains("ssid")
						|| redirectUrl.contains("apmac")
						|| redirectUrl.contains("NASID")
						|| redirectUrl.contains("nasid") || redirectUrl
							.contains("gwip"))) {
			// Redirects carrying any known AP parameter replace the shared map with their query
			// parameters.
			redirectUrl = setParamsMap(redirectUrl);
		} else if (StringUtil.isNotEmpty(redirectUrl)
				&& (redirectUrl.contains("portal.chi") || redirectUrl
						.contains("uamport"))) {
			// For portal or uamport redirects the CGI at cgiurl is called. Only a "200" answer
			// triggers a second redirect read; otherwise the CGI answer itself is returned.
			redirectUrl = NetUtil.accessCGI(cgiurl);
			if ("200".equals(redirectUrl)) {
				redirectUrl = NetUtil
						.getRedirectInfo(WifiConst.FACT_REDIRECT_URL);
				if (StringUtil.isNotEmpty(redirectUrl)
						&& (redirectUrl.contains("apmac") || redirectUrl
								.contains("gwip"))) {
					redirectUrl = setParamsMap(redirectUrl);
				}
			}
		}
		return redirectUrl;
	}

	public String setParamsMap(String redirectUrl) {
		if (StringUtil.isNotEmpty(redirectUrl)) {
			HashMap<String, String> apParamsMap = getParams(redirectUrl);
			// Replaces the shared map wholesale, so keys from an earlier redirect, such as
			// gisx/gisy, are lost.
			this.apParamsMap = apParamsMap;
			if (!this.apParamsMap.containsKey("nasid")) {
				// Gives the request a nasid even when the redirect lacks one.
				this.apParamsMap.put("nasid", "2322");
			}
		}
		return redirectUrl;
	}

	/**
	 * Matches by substring after upper-casing both sides, so a current SSID of "\"abc-1\"" matches
	 * a configured "ABC". Any exception yields false.
	 */
	protected boolean checkWifi() {
		boolean result = false;
		try {
			String currSSID = getCurrUseingSSID();

			currSSID = currSSID.toUpperCase();
			if (StringUtil.isNotEmpty(currSSID)
					&& currSSID.indexOf(BaseSrv.ssid.toUpperCase()) >= 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	@SuppressLint("UseValueOf")
	public void doLogon(final Handler logonHandler, String username) {
		// Off the expected SSID nothing is sent, and this code sends no message to the handler.
		if (checkWifi()) {
			SettingUtility.getUserInfo();
			try {
				Location loc = wifiLocationManager.getLastLocation();
				if (loc != null) {
					double lon = loc.getLongitude();
					double lat = loc.getLatitude();
					// Writes coordinates into the shared map, so they also travel with wsmpLogin's
					// params.
					apParamsMap.put("gisx", String.valueOf(lon));
					apParamsMap.put("gisy", String.valueOf(lat));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A timeout of 0 is passed for this older overload.
			wsmpLogin(logonHandler, apParamsMap, username, 0);
		}
	}

	@Override
	@SuppressLint("UseValueOf")
	public void doLogon(final Handler logonHandler, String username, int timeout) {
		if (checkWifi()) {
			SettingUtility.getUserInfo();
			try {
				Location loc = wifiLocationManager.getLastLocation();
				if (loc != null) {
					double lon = loc.getLongitude();
					double lat = loc.getLatitude();
					apParamsMap.put("gisx", String.valueOf(lon));
					apParamsMap.put("gisy", String.valueOf(lat));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			wsmpLogin(logonHandler, apParamsMap, username, timeout);
		}
	}

	private void wsmpLogin(Handler wsmpHandler, HashMap<String, String> params,
			String username, int timeout) {

		// The handler and timeout go to WsmpAdmin.logon; the response string here is only logged.
		WsmpAdmin wsmp = new WsmpAdmin(wsmpurl, sContext);

		ReqHead head = new ReqHead();

		head.action = "login";
		head.vnoCode = BaseSrv.vnocode;
		L.i(this, "app.vnocode====0======" + BaseSrv.vnocode);
		ReqBody body = new ReqBody();
		body.custCode = username;
		// Quotes are stripped because the stored SSID may include them.
		body.ssid = BaseSrv.ssid.replace("\"", "");
		body.mac = DeviceIDUtil.getLocalMacAddress(
				sContext.getApplicationContext()).toUpperCase();
		body.ip = DeviceIDUtil
				.getLocalWifiIpAddress(sContext.getApplicationContext());

		body.nasid = BaseSrv.apParamsMap.get("nasid");

		// The AP MAC comes from the live BSSID, not from the parsed redirect.
		body.wlanapmac = getCurrBSSID();
		body.wlanacname = BaseSrv.apParamsMap.get("wlanacname");
		body.wlanacip = BaseSrv.apParamsMap.get("wlanacip");
		body.wlanusermac = BaseSrv.apParamsMap.get("wlanusermac");
		body.apmac = BaseSrv.apParamsMap.get("apmac");
		String rsp = wsmp.logon(wsmpHandler, params, head, body, sContext,
				timeout);
		L.i(this, rsp);
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(1000);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			Log.i("isServiceRunning~~~||~~~~~~",
					serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	ServiceConnection sconnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			L.d(this, "已断开绑定HeartbeartService");
		}

	};

	@Override
	public void doLogout(final Handler quitHandler, final String username) {
		if (checkWifi()) {
			wsmpLogout(quitHandler, username, 0);
		}
	}

	@Override
	public void doLogout(final Handler quitHandler, final String username,
			int timeout) {
		if (checkWifi()) {
			wsmpLogout(quitHandler, username, timeout);
		}
	}

	private void wsmpLogout(Handler quitHandler, String username, int timeout) {
		WsmpAdmin wsmp = new WsmpAdmin(wsmpurl, sContext);

		ReqHead head = new ReqHead();

		head.action = "logout";
		head.vnoCode = BaseSrv.vnocode;
		// Logout sends an empty desKey, the same as isOnline.
		head.desKey = "";
		ReqBody body = new ReqBody();
		body.custCode = username;
		body.mac = DeviceIDUtil.getLocalMacAddress(sContext).toUpperCase();
		body.ip = DeviceIDUtil.getLocalWifiIpAddress(sContext);
		body.nasid = apParamsMap.get("nasid");
		body.wlanapmac = getCurrBSSID();
		// Falls back to the stored wlanacname when the current redirect map lacks it.
		body.wlanacname = StringUtil.isNotEmpty(apParamsMap.get("wlanacname")) ? apParamsMap
				.get("wlanacname") : SettingUtility.getWlanacname();
		body.wlanacip = apParamsMap.get("wlanacip");

		String rsp = wsmp.logout(quitHandler, head, body, timeout);
		L.d(this, rsp + "");
	}

	@Override
	public void setUserInfo(String userinfo) {
		SettingUtility.setUserInfo(userinfo);
	}

	@Override
	public String getUserInfo() {
		return SettingUtility.getUserInfo();
	}

	@Override
	public void setAppid(String appid) {
		SettingUtility.setAppid(appid);
	}

	@Override
	public String getAppid() {
		return SettingUtility.getAppid();
	}

	@Override
	public void setModulus(String modulus) {
		SettingUtility.setModulus(modulus);
	}

	@Override
	public String getModulus() {
		return SettingUtility.getModulus();
	}

	@Override
	public void setExponent(String exponent) {
		SettingUtility.setExponent(exponent);
	}

	@Override
	public String getExponent() {
		return SettingUtility.getExponent();
	}

	/**
	 * Builds {"head":{action,vnoCode,desKey},"body":{wlanacname,ip,mac,apmac}} and sends it to
	 * wsmpurl through CheckOnlineHandler. A missing head, body or field in the reply raises
	 * JSONException, which yields false.
	 */
	protected boolean isOnline(int timeout) {
		boolean online = false;
		String ip = DeviceIDUtil.getLocalWifiIpAddress(sContext
				.getApplicationContext());
		try {
			JSONObject head_val = new JSONObject();
			head_val.put("action", "checkonline");
			head_val.put("vnoCode", BaseSrv.vnocode);
			head_val.put("desKey", "");

			JSONObject body_val = new JSONObject();
			body_val.put("wlanacname", BaseSrv.apParamsMap.get("wlanacname"));
			body_val.put("ip", ip);
			body_val.put("mac", DeviceIDUtil.getLocalMacAddress(
					sContext.getApplicationContext()).toUpperCase());
			body_val.put("apmac", getCurrBSSID());

			JSONObject param = new JSONObject();
			param.put("head", head_val);
			param.put("body", body_val);

			String paramStr = param.toString();
			String result = new CheckOnlineHandler(wsmpurl, paramStr, timeout)
					.doHandler();

			JSONObject json = new JSONObject(result);
			String retflag = json.getJSONObject("head").getString("retflag");
			// Reply handling: "0" logs the body status and "1" logs the head reason; any other
			// flag is only logged below.
			if ("0".equals(retflag)) {
				String status = json.getJSONObject("body").getString("status");
				System.out.println("isOnline status====" + status);
			} else if ("1".equals(retflag)) {
				String reason = json.getJSONObject("head").getString("reason");
				System.out.println("isOnline reason" + reason);
			}
			// Only a retflag of exactly "0" counts as online.
			if (StringUtil.isNotEmpty(retflag) && "0".equals(retflag)) {
				online = true;
			} else {
				System.out.println("retflag : " + retflag);
				online = false;
			}
			return online;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
