/*
 * Base thread type for request handlers, with two static helpers that subclasses and other
 * handlers call.
 */
package com.chinamobile.app.lib.bl.handler;

import android.content.Context;

import com.chinamobile.app.lib.bl.WifiSrvCtrl;

/**
 * 业务处理线程的基类: 向WSMP提交JSON请求
 */
public abstract class BaseHandler extends Thread {

	/** POST params 到 urlstr, 返回应答正文; 失败时为空串 */
	protected static String doIPO(String urlstr, String params, int timeout) {
		// Creates a RegHandler with a null first argument and the same URL, params and timeout,
		// then returns the result of its doIPO.
		return new RegHandler(null, urlstr, params, timeout).doIPO(urlstr, params, timeout);
	}

	/**
	 * Delegates to WifiSrvCtrl with the same arguments.
	 */
	protected static boolean isServiceRunning(Context context, String className) {
		return WifiSrvCtrl.isServiceRunning(context, className);
	}
}
