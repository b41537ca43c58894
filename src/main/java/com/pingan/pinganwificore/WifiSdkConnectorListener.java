/*
 * Receives WifiConnector callbacks and feeds them back into WifiSdk. The async methods forward
 * requests to wifiSdk.async. cancleConnect looks up the class list configured for the wifi type of
 * willConnectSsid; CheckNetListener treats a non-null result as a cut-off. onWifiStateChange saves
 * the card cache on the login-to-supplier step. For other states it logs, records the last used
 * card, adopts the connector's SSID, forwards the state to wifiSdk.sdkListener and sends tracking
 * events with timing.
 */
package com.pingan.pinganwificore;

import android.util.Log;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.util.List;

class WifiSdkConnectorListener implements WifiConnectorListener {
	final WifiSdk wifiSdk;

	@Override
	public void async(IBasicAsyncTask task, ServiceRequest request) {
		wifiSdk.async(task, request);
	}

	@Override
	public void async(IBasicAsyncTask task, ServiceRequest request,
			Service service) {
		wifiSdk.async(task, request, service);
	}

	WifiSdkConnectorListener(WifiSdk wifiSdk) {
		this.wifiSdk = wifiSdk;
	}

	@Override
	public List<String> cancleConnect() {
		TDLog.printDebug(
				"WifiSdk",
				"cancleConnect --> willConnectSsid=" + wifiSdk.willConnectSsid
						+ "    lastConnectedSsid=" + wifiSdk.lastSsid);
		// Loaded on first use and kept on wifiSdk for later calls.
		if (wifiSdk.ssidClassList == null) {
			wifiSdk.ssidClassList = SupplierConfig.getSsidClassListConfig(wifiSdk.context);
		}
		String type = SupplierConfig.getWifiTypeBySsid(wifiSdk.willConnectSsid).name;
		TDLog.logDebug("name --> " + type
				+ "\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		List<String> list = null;
		// 查找与当前运营商类型对应的类列表
		for (int i = 0; i < wifiSdk.ssidClassList.body.size(); i++) {
			if (wifiSdk.ssidClassList.body.get(i).type != null
					&& wifiSdk.ssidClassList.body.get(i).type.equals(type)) {
				list = wifiSdk.ssidClassList.body.get(i).clazz;
				break;
			}
		}

		if (list != null) {
			TDLog.logDebug("list 为  " + list.toString());
		} else {
			TDLog.logDebug("list \u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		}
		return list;
	}

	@Override
	public void onMsg(WifiType vendor, String msg) {
		// Connector text messages are only written to the Android log.
		Log.d("WifiSdk", vendor + ": " + msg);
	}

	/**
	 * Card index changes are not acted on.
	 */
	@Override
	public void onWifiCardInfoChange(WifiType vendor, int cardIndex,
			int totalCardCount) {
	}

	@Override
	public void onWifiStateChange(WifiType vendor, WifiState state,
			WifiDetailState detailState, WifiConnectorListenerParams params) {
		// 处理登陆或连接失败
		if (state == WifiState.Connecting
				&& detailState == WifiDetailState.LoginToSupplier) {
			// This step only saves the cards; it is not forwarded to sdkListener and sends no
			// tracking event.
			wifiSdk.saveCardToCache();
		} else {
			if (state == WifiState.ConnectedWaitValid) {
				String msg = params.getSsid();
				String ssid = wifiSdk.willConnectSsid;
				String cardInfo = WifiSdk.getMaskedCardId(params);

				TDLog.printDebug("WifiSdk", "网络连接成功，msg ==" + msg + "，vendor=="
						+ vendor + "，ssid==" + ssid + "，cardInfo==" + cardInfo);
				// lastUsedCardInfo is overwritten to hold just the card that connected, under the
				// vendor's name.
				wifiSdk.lastUsedCardInfo.wifiType = vendor.name;
				wifiSdk.lastUsedCardInfo.cardList.clear();
				wifiSdk.lastUsedCardInfo.cardList.add(params.getCardDetail());
			} else if (state == WifiState.Disconnected) {
				TDLog.printDebug("WifiSdk", vendor + ": 网络断开成功");
			} else if (state == WifiState.DisconnectFail) {
				TDLog.printDebug("WifiSdk", vendor + ": 网络断开失败");
			} else if (state == WifiState.ConnectFail) {
				TDLog.printDebug("WifiSdk", vendor + ": 网络连接失败");
				String msg = params.getSsid();
				String ssid = wifiSdk.willConnectSsid;
				String cardInfo = WifiSdk.getMaskedCardId(params);
				TDLog.printDebug("WifiSdk", "网络连接失败，msg ==" + msg + "，vendor=="
						+ vendor + "，ssid==" + ssid + "cardInfo==" + cardInfo);
			}

			WifiSdk.getMaskedCardId(params);

			if (wifiSdk.currentConnector != null) {
				TDLog.logDebug("lastConnector ssid-->"
						+ wifiSdk.currentConnector.getConnectSsid()
						+ "  willConnectSsid-->" + wifiSdk.willConnectSsid);
				// The connector's SSID, when it has one, replaces willConnectSsid, so the
				// forwarded params and the tracking events below use it.
				wifiSdk.willConnectSsid = (wifiSdk.currentConnector.getConnectSsid() == null ? wifiSdk.willConnectSsid
						: wifiSdk.currentConnector.getConnectSsid());

			}
			String cardNum;
			// params.getCardDetail() must be non-null; an empty card number is forwarded as an
			// empty string.
			if (!StringUtil.isEmpty(params.getCardDetail().cardNum)) {
				cardNum = params.getCardDetail().cardNum;
			} else {
				cardNum = "";
			}

			// Listeners get the state before the SDK state changes below for GetConnectIpFail and
			// StartLogin.
			wifiSdk.sdkListener.onWifiStateChange(
					state,
					detailState,
					new WifiSdkListenerParams(params.getSsid(), null,
							wifiSdk.willConnectSsid, cardNum));

			if (state == WifiState.ConnectFail
					&& detailState == WifiDetailState.GetConnectIpFail) {
				// An IP failure ends the attempt, and the SDK goes Idle here.
				wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
				PaTcAgent.trackEventWithPassword(wifiSdk.context, "流程追踪", "14连接运营商WLAN失败",
						"wifiin 获取ip失败", wifiSdk.willConnectSsid,
						wifiSdk.willConnectWifiType.nickname, null, null,
						wifiSdk.getBssid(wifiSdk.willConnectSsid));

			} else if (state == WifiState.StartLogin
					&& wifiSdk.willConnectWifiType == WifiType.CHU_LIAN) {
				// loginStartTime is set only on this branch, for CHU_LIAN; the duration at
				// ConnectedWaitValid and in CheckNetListener is measured from it, in seconds.
				wifiSdk.loginStartTime = System.currentTimeMillis() / 1000;
				wifiSdk.setSdkState(SdkState.Connecting,
						SdkDetailState.ConnectionWifiLogin);
				PaTcAgent.trackEventWithPassword(wifiSdk.context, "流程追踪", "15登陆运营商WLAN开始",
						null, wifiSdk.willConnectSsid, wifiSdk.willConnectWifiType.nickname, null,
						null, wifiSdk.getBssid(wifiSdk.willConnectSsid));

			} else if (state == WifiState.ConnectedWaitValid) {
				String couldTReason = vendor.nickname + "_" + wifiSdk.willConnectSsid + "_"
						+ PaTcAgent.maskString(params.getSsid());
				String extendFiedl = WifiSdk.getMaskedCardId(params);
				wifiSdk.loginEndTime = System.currentTimeMillis() / 1000;
				// The indicator is the nickname, the SSID and the login seconds joined by
				// underscores; for example, a 12 second login gives nickname_SSID_12.
				String indicator = vendor.nickname + "_" + wifiSdk.willConnectSsid + "_"
						+ (wifiSdk.loginEndTime - wifiSdk.loginStartTime);
				PaTcAgent.trackEventWithPassword(wifiSdk.context, "流程追踪", "15登陆运营商WLAN成功", null,
						wifiSdk.willConnectSsid, vendor.nickname, extendFiedl, indicator,
						wifiSdk.getBssid(wifiSdk.willConnectSsid));
			} else if (state == WifiState.ConnectFail
					&& detailState != WifiDetailState.GetConnectIpFail) {
				// Any ConnectFail other than an IP failure is tracked as a login failure with the
				// masked card id.
				TDLog.printDebug("WifiSdk", vendor + "wifiConnectorListener:"
						+ wifiSdk.willConnectSsid);
				String couldTReason = vendor.nickname + "_" + wifiSdk.willConnectSsid + "_"
						+ PaTcAgent.maskString(params.getSsid());
				String extendFiedl = WifiSdk.getMaskedCardId(params);
				PaTcAgent.trackEventWithPassword(wifiSdk.context, "流程追踪", "15登陆运营商WLAN失败",
						couldTReason, wifiSdk.willConnectSsid, vendor.nickname, extendFiedl,
						null, wifiSdk.getBssid(wifiSdk.willConnectSsid));

			}
		}
	}

}
