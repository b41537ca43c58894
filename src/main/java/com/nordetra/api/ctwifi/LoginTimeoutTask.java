/*
 * TimerTask that, while getLoginTime() returns -1, reports onLoginResult(10000) unless
 * resultNotified is already set, then sets that flag and cancels the timeout.
 */
package com.nordetra.api.ctwifi;

import java.util.TimerTask;

/**
 * 登录超时TimeTask
 *
 */
final class LoginTimeoutTask extends TimerTask {

	private CtWifiApi api;

	LoginTimeoutTask(CtWifiApi api) {
		super();
		this.api = api;
	}

	@Override
	public void run() {
		if (api.getLoginTime() == -1) {
			if (api.listener != null) {
				if (!api.resultNotified) {
					api.listener.onLoginResult(10000);
					api.resultNotified = true;
				}
			}
			api.cancelTimeout();
		}
	}
}
