/*
 * Handles the response of a card-info fetch and continues the connect flow with the chosen card. A
 * null, failed or empty response clears the card flags and reports ConnectFail, with a detail
 * chosen from the response code. Otherwise the card text is decrypted with wifiSdk.securityKey,
 * parsed, merged into wifiSdk.cardInfoList, and cached. The connector for willConnectWifiType then
 * takes the first matching card it accepts. Depending on SDK state and cardFetchRequested, the
 * flow then reconnects, logs in or connects.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.service.response.GetCardInfoResponse;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.util.secure.Des3;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.util.ArrayList;
import java.util.List;

class GetCardListener implements IBasicAsyncTask {
	final WifiSdk wifiSdk;

	GetCardListener(WifiSdk wifiSdk) {
		this.wifiSdk = wifiSdk;
	}

	@Override
	public final void onResult(Object msg) {
		List<CardInfo> newList = new ArrayList<CardInfo>();
		GetCardInfoResponse netResponse = (GetCardInfoResponse) msg;
		// cardInfos is text here; a null response, missing text or empty text all count as a
		// failed fetch.
		if ((netResponse == null) || netResponse.cardInfos == null
				|| netResponse.cardInfos.length() <= 0) {
			wifiSdk.clearCardActiveFlags();
			if (netResponse != null) {
				// Code 602 maps to NoValidLoginInfo; any other code is passed as the message of a
				// GetCardFail report, and a null response gives GetCardFailNetworkError.
				if ("602".equals(netResponse.code)) {
					wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail,
							WifiDetailState.NoValidLoginInfo,
							new WifiSdkListenerParams("从服务器取卡失败",
									wifiSdk.willConnectSsid));
				} else {
					wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail,
							WifiDetailState.GetCardFail,
							new WifiSdkListenerParams(netResponse.code,
									wifiSdk.willConnectSsid));
				}
			} else {
				wifiSdk.sdkListener.onWifiStateChange(WifiState.ConnectFail,
						WifiDetailState.GetCardFailNetworkError,
						new WifiSdkListenerParams("从服务器取卡失败，返回null", wifiSdk.willConnectSsid));
			}
			String wifiNick = wifiSdk.willConnectWifiType.nickname;
			PaTcAgent.trackEventWithInfo(wifiSdk.context, "流程追踪", "13获取上网账号失败", "",
					"", wifiNick);
		} else {
			wifiSdk.sdkListener.onWifiStateChange(WifiState.GetCardInfoSuccess,
					WifiDetailState.None, new WifiSdkListenerParams(
							"从网络获取卡信息成功", wifiSdk.willConnectSsid));
			// 解密卡信息
			netResponse.cardInfos = Des3.decrypt(netResponse.cardInfos, wifiSdk.securityKey);
			// If decryption yields null or empty text, the merge is skipped, but the connector
			// selection below still runs on the cards already in cardInfoList.
			if (netResponse.cardInfos != null
					&& netResponse.cardInfos.length() > 0) {
				newList = WifiSdk.parseCardList(netResponse.cardInfos);
				for (CardInfo info : newList) {
					String nickName = SupplierConfig.getWifiTypeByName(
							info.wifiType).nickname;
					if (!info.cardList.isEmpty()) {
						TDLog.logObject(nickName + "有卡");
						PaTcAgent.trackEventWithInfo(wifiSdk.context, "流程追踪",
								"13获取上网账号成功", "", "", nickName + "有卡");
					} else {
						TDLog.logObject(nickName + "无卡");
						PaTcAgent.trackEventWithInfo(wifiSdk.context, "流程追踪",
								"13获取上网账号成功", "", "", nickName + "无卡");
					}
				}

				if (newList != null && newList.size() > 0) {
					// 用新卡替换同类型的旧卡
					for (CardInfo newInfo : newList) {
						// Scans from the end and removes at most one old entry of the same type
						// before appending the new one. Example: [A(x), B(y)] with a new x'
						// becomes [B(y), x'].
						for (int i = (wifiSdk.cardInfoList.size() - 1); i >= 0; i--) {
							Object oldType = wifiSdk.cardInfoList.get(i).wifiType;
							// The reference check also covers both types being null; otherwise
							// equals decides.
							if (oldType == newInfo.wifiType
									|| (oldType != null && oldType.equals(newInfo.wifiType))) {
								wifiSdk.cardInfoList.remove(i);
								break;
							}
						}
						wifiSdk.cardInfoList.add(newInfo);
					}
					wifiSdk.saveCardToCache();
				}
			}

			// 先还原其它wifi
			wifiSdk.restoreAllWifi();

			// 选择卡并登录
			WifiConnector connector = wifiSdk.connectorManager
					.getConnector(wifiSdk.willConnectWifiType);
			if (connector == null) {
				wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
				wifiSdk.clearCardActiveFlags();

				wifiSdk.sdkListener.onWifiStateChange(
						WifiState.ConnectFail,
						WifiDetailState.NoValidConnector,
						new WifiSdkListenerParams("没有有效的运营商连接器: "
								+ wifiSdk.willConnectWifiType));
			} else {
				CardInfo appointCardInfo = null;
				if (wifiSdk.cardInfoList != null && wifiSdk.cardInfoList.size() > 0) {
					for (CardInfo info : wifiSdk.cardInfoList) {
						// Types are compared by reference, and only cards that the connector's
						// hasValidCard accepts are chosen.
						if (info.getWifiType() == wifiSdk.willConnectWifiType) {
							// 遍历从服务器得到的卡得到匹配我们需求的卡信息。
							if (connector.hasValidCard(info)) {
								appointCardInfo = info;
								break;
							}
						}
					}
				}
				if (appointCardInfo!= null) {
					TDLog.printDebug("WifiSdk",
							"getCardFromServer =" + appointCardInfo.cardList.get(0).openid);
					TDLog.printDebug("WifiSdk", "waitLoginAfterGetCard ="
							+ wifiSdk.cardFetchRequested);
					TDLog.printDebug("WifiSdk", "currSdkState ="
							+ wifiSdk.workState.state);
					// A cancel that arrived during the fetch restarts the connect from Idle
					// instead of using the card.
					if (wifiSdk.workState.state == SdkState.CancleConnect) {
						wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
						// 再次尝试连接
						wifiSdk.connect(wifiSdk.willConnectSsid, false);
					} else if (wifiSdk.cardFetchRequested) {
						wifiSdk.clearCardActiveFlags();
						wifiSdk.wifiLogin();
					} else {
						wifiSdk.connectWithCardAndWifiType();
					}
				} else {
					wifiSdk.setSdkState(SdkState.Idle, SdkDetailState.None);
					wifiSdk.sdkListener
							.onWifiStateChange(
									WifiState.ConnectFail,
									WifiDetailState.GetCardFail,
									new WifiSdkListenerParams("没有从网络获取到有效的卡: "
											+ wifiSdk.willConnectWifiType));
				}
			}
		}
	}
}
