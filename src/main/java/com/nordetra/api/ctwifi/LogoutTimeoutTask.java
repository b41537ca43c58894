/*
 * TimerTask that, while getLoginTime() returns -1, sends onLogoutStatusMessage(10000) unless
 * resultNotified is already set, then sets that flag and cancels the timeout.
 */
package com.nordetra.api.ctwifi;

import java.util.TimerTask;

/**
 * 注销超时TimeTask
 */
final class LogoutTimeoutTask extends TimerTask {

	private CtWifiApi api;

	LogoutTimeoutTask(CtWifiApi api) {
		super();
		this.api = api;
	}

	@Override
	public void run() {
		if (api.getLoginTime() == -1) {
			if (api.listener != null) {
				if (!api.resultNotified) {
					api.listener.onLogoutStatusMessage(10000);
					api.resultNotified = true;
				}
			}
			api.cancelTimeout();
		}
	}
}
