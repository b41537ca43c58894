/*
 * Static fields hold the WLAN environment that every subclass shares: the WSMP address and SSID
 * set by initEnv, the AP parameters, a vno code, the check interval and a context. Subclasses
 * supply network detection, online checks, logon and logout through Handler objects, and the
 * stored user info, app id and RSA key parts.
 */
package com.chinamobile.app.lib.data;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 业务基类: 保存当前WLAN环境(WSMP地址、SSID、门户重定向带来的AP参数)
 */
public abstract class BaseSrv {
	/** 门户重定向地址中的AP参数 */
	public static HashMap<String, String> apParamsMap = new HashMap<String, String>();
	/** 虚拟运营商编码 */
	public static String vnocode = "YOUR_VNO_CODE";
	/**
	 * Set only through initEnv here, together with wsmpurl.
	 */
	public static String ssid;
	/** 在线检查的间隔(秒) */
	public static int hbInterval = 1800;
	public static String wsmpurl;
	/** 门户页上取AP参数的网关CGI */
	public static String cgiurl = "http://gd2.wlanportal.chinamobile.com:8080/cgi-bin/apinfo";
	/**
	 * SettingUtility opens its preferences through this context, so it must be set before any
	 * SettingUtility call, or a NullPointerException follows.
	 */
	public static Context sContext;

	/**
	 * Overwrites both values without checks, so null is stored as given.
	 */
	public static void initEnv(String wsmpurl, String ssid) {
		BaseSrv.wsmpurl = wsmpurl;
		BaseSrv.ssid = ssid;
	}

	public abstract boolean isNetEnabled();

	public abstract void setNetEnabled(boolean isNetEnabled);

	public abstract int getCurNetType();

	public abstract void setCurNetType(int curNetType);

	public abstract void detectNetWork();

	public abstract void startCheckOnline();

	public abstract void stopCheckOnline();

	public abstract void startSrv(String username);

	public abstract void doLogon(Handler logonHandler, String username);

	public abstract void doLogon(Handler logonHandler, String username, int timeout);

	public abstract void doLogout(Handler quitHandler, String username);

	public abstract void doLogout(Handler quitHandler, String username, int timeout);

	public abstract void setUserInfo(String userinfo);

	public abstract String getUserInfo();

	public abstract void setAppid(String appid);

	public abstract String getAppid();

	public abstract void setModulus(String modulus);

	public abstract String getModulus();

	public abstract void setExponent(String exponent);

	public abstract String getExponent();
}
