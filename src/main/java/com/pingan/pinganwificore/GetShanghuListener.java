/*
 * Handles the async reply holding merchant Wi-Fi records for the owning WifiSdk, whose fields act
 * as shared state. The encrypted payload is decrypted with sdk.securityKey and parsed into
 * sdk.shanghuInfoList, and any failure is sent to sdk.sdkListener as ConnectFail. The list is then
 * scanned for entries whose ssid equals sdk.willConnectSsid, and each match sets sdk.shanghuKey
 * and calls sdk.wifiLogin().
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.service.response.GetShanghuInfoResponse;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.util.secure.Des3;

import java.util.ArrayList;

class GetShanghuListener implements IBasicAsyncTask<GetShanghuInfoResponse> {
	final WifiSdk sdk;
	
	GetShanghuListener(final WifiSdk owner) {
		sdk = owner;
	}

	@Override
	public final void onResult(final GetShanghuInfoResponse res) {
		// The list is reset first so a failed reply leaves it empty; the loop below then sees no
		// entries and sends no second failure.
		sdk.shanghuInfoList = new ArrayList<ShanghuInfo>();
		
		if (res!=null && res.ssinfos!=null && res.ssinfos.length()>0) {
			TDLog.logObject("从网络获取商户信息成功");
			// Decryption overwrites the payload in place, and a null or empty result counts as a
			// failure.
			res.ssinfos = Des3.decrypt(res.ssinfos, sdk.securityKey);
			TDLog.logObject("从网络获取商户信息成功res.ssinfos"+res.ssinfos);
			if(res.ssinfos!=null && res.ssinfos.length()>0){	
				sdk.shanghuInfoList = sdk.parseShanghuList(res.ssinfos);
			}else{
				sdk.sdkListener.onWifiStateChange(
						WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("从服务器获取商户信息失败"));
			}
		} else {
			if(res!=null){
				// Code "602" reports NoValidLoginInfo. Any other code with an empty payload reports
				// a plain ConnectFail.
				if("602".equals(res.code)){
					sdk.sdkListener.onWifiStateChange(WifiState.ConnectFail,WifiDetailState.NoValidLoginInfo,new WifiSdkListenerParams(""));
				}else{
					sdk.sdkListener.onWifiStateChange(
							WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("从服务器获取商户信息失败"));
				}
			}else{
				TDLog.logObject("从服务器获取商户信息失败" + res);
				sdk.sdkListener.onWifiStateChange(
						WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("从服务器获取商户信息失败"));
			}
		}
		TDLog.logObject("从服务器获取商户信息" + "connector" + res);
		sdk.connectorManager.getConnector(sdk.willConnectWifiType);
		// A match stores its key and calls wifiLogin. Only when no entry with a non-empty ssid
		// matches does the sdk reset to Idle and report ConnectFail.
		boolean matched = false;
		// Entries with a null or empty ssid set neither flag. For example, entries A and B with
		// target B log in, while entry A alone with target C reports the mismatch.
		boolean mismatched = false;
		for (final ShanghuInfo userInfo : sdk.shanghuInfoList) {
			if(userInfo.ssid!=null && !userInfo.ssid.isEmpty()){
				if (userInfo.ssid.equals(sdk.willConnectSsid)) {
					TDLog.logObject("userInfo.password=***");
					sdk.shanghuKey  = userInfo.key;
					sdk.wifiLogin();
					matched = true;
				}else{
					mismatched = true;
				}
			}
		}
		if (!matched && mismatched) {
			sdk.setSdkState(SdkState.Idle, SdkDetailState.None);
			sdk.sdkListener.onWifiStateChange(
					WifiState.ConnectFail, WifiDetailState.None, new WifiSdkListenerParams("从服务器获取商户名不匹配"));
		}
		
	}
}
