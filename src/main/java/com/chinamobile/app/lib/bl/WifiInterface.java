/*
 * Exposes the portal Wi‑Fi library as static calls. Nearly every method fetches the WifiSrvCtrl
 * singleton and delegates to it, so init must run first: before that, getInstance returns null.
 * checkEnv and doCheck turn the controller's redirect probe (getApInfo) and SSID match (checkWifi)
 * into the codes -1, 0, 1 and 2. Retries continue until a probe yields something other than -1.
 */
package com.chinamobile.app.lib.bl;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.app.lib.inter.WifiConst;
import com.chinamobile.app.lib.util.L;
import com.chinamobile.app.lib.util.StringUtil;

/**
 * Wifi接口类
 * 
 */
public class WifiInterface {
	/**
	 * Wifi环境校验（只能识别移动CT802的wifi无认证连接状态）
	 * 
	 * @param curTime
	 *            最大超时毫秒数
	 * @return 无返回值则返回-1，不需要认证返回0，需要认证返回1，运营商类型错误返回2
	 */
	public static int checkEnv(int curTime) {
		int MAX_TIME = curTime;// 最大超时毫秒数
		int SINGLE_TIME = 3000;
		// Each attempt is a 3000 ms probe, so attempts = curTime/3000 + 1: 10000 gives 4 attempts
		// (up to 12000 ms in total), 0 gives 1, and a value below -3000 gives none, so -1 is
		// returned.
		int attempts = MAX_TIME / SINGLE_TIME + 1;
		int checkResult = -1;
		for (int i = 0; i < attempts; i++) {
			checkResult = doCheck(SINGLE_TIME);
			// Codes 0, 1 and 2 are final answers; only -1 (no probe result, or off the expected
			// SSID) is worth retrying.
			if (checkResult != -1) {
				break;
			}
		}
		return checkResult;
	}

	/**
	 * 初始化APP信息
	 * 
	 * @param wsmpurl
	 *            1.WSMP地址
	 * @param ssid
	 *            2.SSID号
	 * 
	 */
	@Deprecated
	public static void initEnv(String wsmpurl, String ssid) {
		// Stores the WSMP address and SSID through the controller's static initEnv, which is not
		// defined among the shown methods of WifiSrvCtrl.
		WifiSrvCtrl.initEnv(wsmpurl, ssid);
	}
	
	/**
	 * 每日签到注册（已不再执行任何操作）
	 * @param token
	 *            认证票据
	 * @param smscode
	 *            短信验证码
	 * @param regHandler
	 *            结果回调处理接口
	 * @param curTime
	 *            超时时间
	 */
	@Deprecated
	public static void doRegister(String token, String smscode,Handler regHandler, int curTime) {
	}

	/**
	 * 程序初始化方法
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Must come before any other call here, because every delegate dereferences the instance
		// that only this call creates.
		WifiSrvCtrl.init(context);
	}
	//app登录
	@Deprecated
	public static void doLogon(Handler logonHandler, String username) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.doLogon(logonHandler, username);
	}
	//app登录（带超时时间）
	public static void doLogon(Handler logonHandler, String username, int timeout) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.doLogon(logonHandler, username, timeout);
	}
	
	@Deprecated
	public static void doLogout(Handler quitHandler, String username) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.doLogout(quitHandler, username);
	}

	public static void doLogout(Handler quitHandler, String username, int timeout) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.doLogout(quitHandler, username, timeout);
	}

	/**
	 * Yields null when the probe returns nothing, "/" for that exact reply, or else the redirect
	 * or CGI text from WifiSrvCtrl.getApInfo.
	 */
	public static String getApInfo(int timeout) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		System.out.println("==getApInfo==");
		return wifiSrv.getApInfo(timeout);
	}

	public static void setUserInfo(String userinfo) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.setUserInfo(userinfo);
	}
	//获取用户信息
	public static String getUserInfo() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.getUserInfo();
	}
	public static void setAppid(String appid) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.setAppid(appid);
	}
	//获取应用程序id
	public static String getAppid() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.getAppid();
	}
	
	public static void setModulus(String key) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.setModulus(key);
	}
	//获取模数
	public static String getModulus() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.getModulus();
	}
	
	public static void setExponent(String key) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		wifiSrv.setExponent(key);
	}
	//获取指数
	public static String getExponent() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.getExponent();
	}
	
	/**
	 * Null until init has run.
	 */
	public static WifiSrvCtrl getWifiSrv() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv;
	}

	/**
	 * 4.执行校验
	 * 
	 * @return 无返回值则返回-1，是CT802无认证返回0，需要认证返回1，运营商类型错误返回2
	 */
	public static int doCheck(int timeout) {
		// Starts at 1 (authentication needed); only the branches below lower or change it.
		int retcode = 1;
		System.out.println("==checkEnv==");
		String retinfo = getApInfo(timeout);
		if (StringUtil.isNotEmpty(retinfo)) {
			// A redirect naming wsmp or wlanacname means the portal answered directly, giving 0.
			if (retinfo.indexOf("wsmp") >= 0
					|| retinfo.indexOf("wlanacname") >= 0) {
				retcode = 0;
			} else if (!"/".equals(retinfo) || !checkWifi()) {
				// Being redirected back to the probe URL itself gives 1 on the expected SSID and 2
				// off it. Any other reply gives 1 on the SSID and -1 off it.
				if (WifiConst.FACT_REDIRECT_URL.equals(retinfo)) {
					if (checkWifi()) {
						System.out.println("---checkEnv() moto---");
					} else {
						retcode = 2;
					}
				} else if (checkWifi()) {
					System.out.println("------");
				} else {
					retcode = -1;
				}
			}
		} else {
			// An empty or null probe result counts as no answer, so checkEnv retries.
			retcode = -1;
		}

		return retcode;

	}

	/**
	 * 6.wifi环境检查
	 * 
	 */
	public static boolean checkWifi() {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.checkWifi();
	}

	/**
	 * 7.是否在线
	 * 
	 * @return boolean
	 */
	public static boolean isOnline(int timeout) {
		WifiSrvCtrl wifiSrv = WifiSrvCtrl.getInstance();
		return wifiSrv.isOnline(timeout);
	}

	public static void setDebug(boolean isDebug) {
		L.setDebug(isDebug);
	}
}
