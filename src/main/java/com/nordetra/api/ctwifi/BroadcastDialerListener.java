/*
 * Turns listener callbacks into broadcasts sent through the given CtWifiService. Each callback has
 * its own action string, and its int arguments travel as extras, with the code under "CODE". The
 * check-result callback sends nothing.
 */
package com.nordetra.api.ctwifi;

import android.content.Intent;

/**
 * IDialerListener广播实现，用于将接口调用触发为广播。
 *
 */
final class BroadcastDialerListener implements CtWifiApi.IDialerListener {

	private CtWifiService service;

	BroadcastDialerListener(CtWifiService service) {
		this.service = service;
	}

	@Override
	public void onCheckChinaNetResult(int state) {

	}

	@Override
	public void onLoginStatusMessage(int code, int stepIndex, int totalSteps) {
		// The step position travels as STEP_CUR and STEP_TOT, e.g. the call (1002, 2, 3) gives
		// CODE 1002, STEP_CUR 2, STEP_TOT 3.
		Intent intent = new Intent("com.nordetra.android.ctwifi.LOGIN_STATUS");
		intent.putExtra("CODE", code);
		intent.putExtra("STEP_CUR", stepIndex);
		intent.putExtra("STEP_TOT", totalSteps);
		service.sendBroadcast(intent);
	}

	@Override
	public void onLoginResult(int code) {
		Intent intent = new Intent("com.nordetra.android.ctwifi.LOGIN_RESULT");
		intent.putExtra("CODE", code);
        service.sendBroadcast(intent);
	}

	@Override
	public void onConnectionLost() {
		// Carries no extras; the action alone signals the event.
		Intent intent = new Intent("com.nordetra.android.ctwifi.CONNECTIONLOST");
        service.sendBroadcast(intent);
	}

	@Override
	public void onLicenceStateMessage(int licenceState) {
		Intent intent = new Intent("com.nordetra.android.ctwifi.LICENCE_STATUS");
		intent.putExtra("CODE", licenceState);
        service.sendBroadcast(intent);
	}

	@Override
	public void onLogoutStatusMessage(int code) {
		Intent intent = new Intent("com.nordetra.android.ctwifi.LOGOUT_STATUS");
		intent.putExtra("CODE", code);
		service.sendBroadcast(intent);
	}
}
