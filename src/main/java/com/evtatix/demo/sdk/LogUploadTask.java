package com.evtatix.demo.sdk;

import android.content.Context;

/**
 * Background upload task.
 */
class LogUploadTask implements Runnable {
	
	final WifiinSDK wifiinSdk;

	private final Context context;

	LogUploadTask(WifiinSDK wifiinSdk,Context context) {
		this.wifiinSdk=wifiinSdk;
		this.context = context;
	}

	
	@Override
	public void run() {
		wifiinSdk.uploadLogFile(context);
		// uploadingLog is reset only after uploadLogFile returns normally.
		wifiinSdk.uploadingLog = false;
	}
}
