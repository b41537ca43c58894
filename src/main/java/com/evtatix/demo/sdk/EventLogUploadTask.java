package com.evtatix.demo.sdk;

import android.content.Context;

import com.evtatix.demo.tools.Logger;

class EventLogUploadTask implements Runnable {
	
	final WifiinSDK wifiinSdk ;

	private final Context context;

	private final int uploadType;

	EventLogUploadTask(WifiinSDK wifiinSdk,Context context, int uploadType) {
		this.wifiinSdk=wifiinSdk;
		this.context = context;
		this.uploadType = uploadType;
	}

	@Override
	public void run() {
		Logger.logVerbose(this.wifiinSdk.tag, "Start upload event log");
		this.wifiinSdk.extracted(context,uploadType);
		// loading is cleared only after extracted returns. A throw from extracted leaves it set.
		this.wifiinSdk.loading = false;
	}

}
