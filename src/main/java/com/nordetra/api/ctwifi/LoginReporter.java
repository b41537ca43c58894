/*
 * Formats one login or logout record with the package name and writes it to logcat at info level
 * under tag CTWIFI; null fields print as "null".
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.util.Log;

/**
 * 登录/注销的上网记录(type 0 为登录, 带上次会话; 1 为注销)。本库没有接收记录的服务器地址,
 * 记录写进日志。
 */
final class LoginReporter {

	private final String app;

	LoginReporter(Context context) {
		app = context.getPackageName();
	}

	void report(int type, String loginTime, String account, String duration, String flux,
			String lastAccount, String lastLoginTime, String lastDuration, String lastFlux) {
		Log.i("CTWIFI", String.format("report app=%s type=%d login=%s account=%s duration=%s flux=%s"
				+ " last=[%s %s %s %s]", app, type, loginTime, account, duration, flux, lastAccount,
				lastLoginTime, lastDuration, lastFlux));
	}
}
