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
		this.wifiinSdk.uploadSavedEvents(context,uploadType);
		// uploadingEvents is cleared only after uploadSavedEvents returns. A throw from
		// uploadSavedEvents leaves it set.
		this.wifiinSdk.uploadingEvents = false;
	}

}
