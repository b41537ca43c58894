package com.evtatix.demo.sdk;

import com.evtatix.demo.tools.Logger;

/**
 * Performs member binding in the background, then continues activation/login.
 */
class MemberBindTask implements Runnable {
	
	final WifiinSDK wifiinSdk;

	private final String memberName;

	/** Stores the member name passed on to activation/login. */
	MemberBindTask(WifiinSDK wifiinSdk,String memberName) {
		this.wifiinSdk = wifiinSdk;
		this.memberName = memberName;
	}

	/** Starts the member bind + activation/login flow. */
	@Override
	public void run() {
		Logger.logDebug(wifiinSdk.tag, "===== memberBind start =====");
		// run only logs and hands memberName to activateAndLogin. Any binding happens inside that
		// call.
		wifiinSdk.activateAndLogin(memberName);
	}
}
