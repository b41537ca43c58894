/*
 * Turns tick messages with what == 0 into timed SDK actions keyed on the shared mElapsedSeconds
 * counter. It reports the count to the callback, sends heartbeats and fires one-off jobs at
 * seconds 1, 3 and 9; other codes only reach the base Handler.
 */
package com.evtatix.demo.sdk;

import android.os.Handler;
import android.os.Message;

import com.evtatix.demo.tools.Logger;

class TimerHandler extends Handler {
	
	final WifiinSDK wifiinSdk;
	
	TimerHandler(WifiinSDK wifiinSdk){
		this.wifiinSdk = wifiinSdk;
	}
	
	/** Routes timer ticks to callbacks, heartbeats, location and event upload. */
	@Override
	public void handleMessage(Message msg) {
		Logger.logError(wifiinSdk.tag, "msg.what=>" + wifiinSdk.mElapsedSeconds);

		switch (msg.what) {

		case 0: {

			if (wifiinSdk.mIWifiinWifiCallback != null) {
				wifiinSdk.mIWifiinWifiCallback.onUpdateTime(wifiinSdk.mElapsedSeconds);
			}

			// heartbeat duration: 5 seconds
			if ((wifiinSdk.mElapsedSeconds > 0) && wifiinSdk.mElapsedSeconds < 60 && wifiinSdk.mElapsedSeconds % 5 == 0) {
				// Matches seconds 5, 10 … 55. From 60 on only the check below sends, at 1 and each
				// multiple of 60, so second 60 sends once.
				wifiinSdk.sendHeart(wifiinSdk.mElapsedSeconds);
			}

			// heartbeat duration: 1 minute
			if (wifiinSdk.mElapsedSeconds == 1 || wifiinSdk.mElapsedSeconds % 60 == 0) {
				wifiinSdk.sendHeart(wifiinSdk.mElapsedSeconds);
			}
			
			// 获取用户预约热点信息
			if (wifiinSdk.mElapsedSeconds == 1) {
				wifiinSdk.getNotifyConnection();
			}
			
			// 上传地理围栏数据
			if (wifiinSdk.mElapsedSeconds == 3) {
				wifiinSdk.uploadLocation(wifiinSdk.mContext);
			}
			
			// 上传事件日志
			if (wifiinSdk.mElapsedSeconds == 9) {
				wifiinSdk.uploadEvent(wifiinSdk.mContext);
			}
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
