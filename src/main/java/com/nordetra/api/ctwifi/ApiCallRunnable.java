/*
 * Runnable that calls checkChinaNet() on the held CtWifiApi, so a thread can run the check.
 */
package com.nordetra.api.ctwifi;

/**
 * ApiCallRunnable：在独立线程中调用CtWifiApi.checkChinaNet()
 * 
 */
final class ApiCallRunnable implements Runnable {

	private CtWifiApi api;

	ApiCallRunnable(CtWifiApi api) {
		this.api = api;
	}

	@Override
	public void run() {
		api.checkChinaNet();
	}
}
