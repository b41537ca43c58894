/*
 * Runs one attempt to join the access point wrapped in an APRes and records the outcome in
 * SessionState's static fields. execute switches Wi-Fi on if it is off and then calls connectAp,
 * which connects through WifiHelper and stores the resource id, SSID and link result. execute then
 * sets status and the failure time, and it notifies the listener unless release has cleared it.
 * The three-argument constructor must be used before execute, because the no-argument one leaves
 * apRes null.
 */
package com.bw.wftapi.core;

import android.content.Context;

import com.bw.wftapi.callback.SessionResultListener;
import com.bw.wftapi.wifi.WifiHelper;
import com.quavivel.proto.resp.APRes;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 登录SESSION Task
 */
public class ConnectSessionTask {
	/** session 返回回调方法 */
	private SessionResultListener callback;
	/** 上下文 */
	private Context mContext;

	/** 要连接的热点 **/
	private APRes apRes;

	public ConnectSessionTask() {

	}

	/**
	 * Walks the interfaces in the platform's enumeration order and returns the first non-loopback
	 * IPv4 address as text, or null when there is none or listing fails.
	 */
	public static String getLocalIpv4Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 构造方法
	 * 
	 * @param callBack
	 *            连接回调接口
	 */
	public ConnectSessionTask(Context context, APRes ap,
			SessionResultListener callBack) {
		callback = callBack;
		mContext = context;
		this.apRes = ap;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		callback = null;
	}

	public void execute() {

		Logger.info("StartSessionTask",
				"登录前WiFi是否已打开 ：" + WifiHelper.getInstance().isOpen());
		if (!WifiHelper.getInstance().isOpen()) {
			WifiHelper.getInstance().enableWifi();
		}
		int result = connectAp(mContext);
		// Resets the reply text that a portal login may have stored, so it never outlives the
		// connect attempt.
		SessionState.replyMessage = "";
		if (result == 0) {
			SessionState.status = 0;
		} else {
			SessionState.status = 1;
			// The failure time is stamped only on failure, in milliseconds since the epoch.
			SessionState.lastFailTime = System.currentTimeMillis();
		}
		// After release the listener is null, so the task still updates SessionState but reports
		// nothing.
		if (callback != null) {
			callback.onSessionResult(result);
		}
	}

	/**
	 * Synchronized on the task, so two callers on one instance cannot interleave their attempts or
	 * SessionState writes. Returns 0 when WifiHelper reports a connection and -1 otherwise.
	 */
	public synchronized int connectAp(Context ctx) {
		boolean connected = false;
		String ssid = apRes.getAp().getSsid();
		Logger.info("StartSessionTask", "try connect ap[" + ssid + "]");
		connected = WifiHelper.getInstance().connectAp(ctx, apRes);
		Logger.info("StartSessionTask", "connect result[" + ssid + "]：" + connected);
		int result = -1;
		result = connected ? 0 : -1;

		SessionState.resId = apRes.getRes().getId();
		SessionState.ssid = ssid;
		SessionState.linkResult = result;
		// 延迟
		try {
			// Each call blocks its thread for at least one second before returning; an interrupt
			// only prints the trace and returns early.
			Thread.sleep(1000);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

}
