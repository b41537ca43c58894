/*
 * Sends the controller's prepared notifyParams as JSON through notifyConnection and logs whether
 * the reply had status 1. A null reply counts as failure, and the result is not stored or retried
 * here.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.Logger;

/**
 * 对用户接入进行上报。返回信息：成功：1
 */
class NotifyConnectionTask implements Runnable {
	
	final WifiinSDK wifiinSdk ;
	
	NotifyConnectionTask (WifiinSDK wifiinSdk){
		this.wifiinSdk=wifiinSdk;
	}
	
	@Override
	public void run() {
		String params = JsonUtils.toJson(this.wifiinSdk.controler.notifyParams);
		ServiceDate data = this.wifiinSdk.controler.notifyConnection(params);
		if (data != null && 1 == data.getStatus()) {
			Logger.logError(this.wifiinSdk.tag, " getNotifyConnection success");
		} else {
			Logger.logError(this.wifiinSdk.tag, " getNotifyConnection fail");
		}
	}

}
