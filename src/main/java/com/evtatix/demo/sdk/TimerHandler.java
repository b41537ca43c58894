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
		Logger.logError(wifiinSdk.tag, "msg.what=>" + wifiinSdk.mTimerID);

		switch (msg.what) {

		case 0: {

			if (wifiinSdk.mIWifiinWifiCallback != null) {
				wifiinSdk.mIWifiinWifiCallback.onUpdateTime(wifiinSdk.mTimerID);
			}

			// heartbeat duration: 5 seconds
			if ((wifiinSdk.mTimerID > 0) && wifiinSdk.mTimerID < 60 && wifiinSdk.mTimerID % 5 == 0) {
				// Heartbeats go at ticks 5, 10 … 55. The minute rule below adds ticks 0, 1 and
				// every multiple of 60, so no tick sends twice.
				wifiinSdk.sendHeart(wifiinSdk.mTimerID);
			}

			// heartbeat duration: 1 minute
			if (wifiinSdk.mTimerID == 1 || wifiinSdk.mTimerID % 60 == 0) {
				wifiinSdk.sendHeart(wifiinSdk.mTimerID);
			}
			
			// 获取用户预约热点信息
			if (wifiinSdk.mTimerID == 1) {
				wifiinSdk.getNotifyConnection();
			}
			
			// 上传地理围栏数据
			if (wifiinSdk.mTimerID == 3) {
				wifiinSdk.upLocalDate(wifiinSdk.mContext);
			}
			
			// 上传事件日志
			if (wifiinSdk.mTimerID == 9) {
				wifiinSdk.uploadEvent(wifiinSdk.mContext);
			}
		}
		// Case 0 has no break and falls through here, which only breaks.
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
