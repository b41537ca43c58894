/*
 * Reports a hotspot SSID to the server and keeps an encrypted JSON queue of SSIDs whose report
 * failed, stored under "Apinfo" in the Constants.DB_NAME store. The given SSID is always sent
 * first. Only when that succeeds is the stored queue replayed in order. A failed report appends
 * the SSID to the queue instead.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.common.util.SharedPrefsStore;
import com.evtatix.demo.core.Constants;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.Logger;
import com.evtatix.demo.tools.SdkUtils;

import java.util.ArrayList;
import java.util.List;

class HotspotUploadTask implements Runnable {
	
	final WifiinSDK wifiinSdk;

	private final String ssid;

	HotspotUploadTask(WifiinSDK wifiinSdk,String ssid) {
		this.wifiinSdk = wifiinSdk;
		this.ssid = ssid;
	}

	@Override
	public void run() {
		ServiceDate serviceDate = wifiinSdk.controler.uploadApInfo(ssid);
		SharedPrefsStore sps = new SharedPrefsStore(wifiinSdk.mContext, Constants.DB_NAME);
		String storedQueue = sps.query("Apinfo");
		@SuppressWarnings("unchecked")
		List<String> list = null;
		List<String> lastlist = new ArrayList<String>();
		if(storedQueue!=null && !"".equals(storedQueue)){
			list = JsonUtils.fromJson(SdkUtils.decrypt(storedQueue,false),List.class);
		} else {
			list = null;
		}
		if(serviceDate != null && serviceDate.getStatus() == 1){
			if(list != null && list.size() > 0) {
				lastlist.addAll(list);
				// Replay stops at the first failed entry so the remaining entries keep their
				// order; e.g. queue [A, B, C] with B failing leaves [B, C] saved.
				for (int i = 0; i < list.size(); i++) {
					// This loop variable hides the ssid field, so inside the loop ssid means the
					// queued entry.
					String ssid = list.get(i);
					Logger.logError(wifiinSdk.tag, "上报热点信息"+i+"result:"+ssid);
					ServiceDate queuedResult = wifiinSdk.controler.uploadApInfo(ssid);
					if(queuedResult != null && queuedResult.getStatus() == 1) {
						// 上报完成
						lastlist.remove(ssid);
					}else{
						break;
					}
				}
				// The queue is rewritten whenever at least one entry uploads. If every entry
				// uploads, an empty queue is stored.
				if(lastlist.size()<list.size()){
					sps.save("Apinfo", SdkUtils.encrypt(JsonUtils.toJson(lastlist),false));
				}
			}
		}else{
			
			if(list != null && list.size() > 0) {
				// The new SSID goes to the end of the queue with no duplicate check, so a repeated
				// SSID is queued again.
				list.add(ssid);
				sps.save("Apinfo", SdkUtils.encrypt(JsonUtils.toJson(list),false));
			}else{
				lastlist.add(ssid);
				sps.save("Apinfo", SdkUtils.encrypt(JsonUtils.toJson(lastlist),false));
			}
		}
	}
}
