/*
 * Connects to CHINA_NET by picking the first usable card, marking it used and starting a
 * ChinanetAsyncTask login with it; logout and cancel are also sent as task commands. Each task
 * gets this connector as its listener, so results come back through onWifiStateChange. CardError
 * is intercepted there to retry with the next valid card not yet tried, which connectedCardNums
 * tracks. When none remains it reports NoValidCard, and all other states go on to BaseConnector.
 */
package com.pingan.pinganwificore.connector.chinanet;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChinanetConnector extends BaseConnector {

	/**
	 * Card numbers tried during the current connect; it is cleared at each connect so the retry
	 * never picks a card twice.
	 */
	private Set<String> connectedCardNums = new HashSet<String>();
	private CardInfo cardInfo = null;

	@Override
	public void connect(CardInfo cardInfo, String wifiName) {
		TDLog.logInfo(logTag + "开始连接运营商中国电信网络");
		// Same cancel check as the task's handler: the connect is aborted unless the list is null
		// or names this class.
		List<String> disconnectVendors = listener.cancleConnect();
		if (disconnectVendors == null
				|| disconnectVendors.contains(ChinanetConnector.class.getSimpleName())) {
	
		}else{
			TDLog.printDebug(logTag, "cancleconnect called in ChinanetConnector connect --> 截断");
			return;
		}
		super.connect(cardInfo, wifiName);
		connectedCardNums.clear();
		CardDetail card = null;
		for (CardDetail cardTemp : cardInfo.cardList) {
			if (isCardValid(cardTemp)){
				card = cardTemp;
				break;
			}
		}
		if (card == null) {
			this.onWifiStateChange(WifiType.CHINA_NET, WifiState.ConnectFail,
					WifiDetailState.NoValidCard, new WifiConnectorListenerParams("无可用的卡","",null));
		} else {
			this.cardInfo = cardInfo;
			card.active = true;
			TDLog.logObject("card.cardNum=" + card.cardNum);
			connectedCardNums.add(card.cardNum);
			connectWithCard(card);
		}
	}

	@Override
	public boolean hasValidCard(CardInfo cardInfo) {
		return super.hasValidCard(cardInfo);
	}

	@Override
	public boolean isCardValid(CardDetail card) {
		// connectWithCard sets used to 1, so a card that has been tried once fails this check in
		// later scans and later connects.
		if (card.used != 0) {
			return false;
		}
		return super.isCardValid(card);
	}

	@Override
	public boolean isNeedChangeCard() {
		return true;
	}

	@Override
	public boolean isSupportVendor(WifiType type) {
		return WifiType.CHINA_NET == type;
	}

	@Override
	public void disconnect() {
		TDLog.logInfo(logTag + "开始断开运营商中国电信网络");
		ChinanetAsyncTask task = new ChinanetAsyncTask(context, this);
		task.execute(new String[]{"logout"});
	}

	@Override
	public void onWifiStateChange(WifiType type, WifiState newState,
			WifiDetailState detailState, WifiConnectorListenerParams params) {
		if (type == WifiType.CHINA_NET && newState == WifiState.CardError) {
			// 更换二次卡
			boolean reconnect = false;
			if (cardInfo != null) {
				CardDetail card = null;
				for (CardDetail cardTemp : cardInfo.cardList) {
					if (isCardValid(cardTemp)
							&& !connectedCardNums.contains(cardTemp.cardNum)) {
						card = cardTemp;
						break;
					}
				}
				if (card != null) {
					reconnect = true;
					card.active = true;
					connectedCardNums.add(card.cardNum);
					connectWithCard(card);
				}
			}
			if (!reconnect) {
				// The ConnectFail call re-enters this method and takes the else branch, so it
				// reaches BaseConnector instead of looping.
				this.onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail,
						WifiDetailState.NoValidCard, new WifiConnectorListenerParams("第二次尝试连接，但未找到可用的卡","",null));
			}

		} else {
			super.onWifiStateChange(type, newState, detailState, params);
		}
	}

	@Override
	public void cancelConnect() {
		super.cancelConnect();
		TDLog.logInfo(logTag + "开始断开运营商中国电信网络");
		ChinanetAsyncTask task = new ChinanetAsyncTask(context, this);
		task.execute(new String[]{"cancel"});
	}

	private void connectWithCard(CardDetail card) {
		this.cardDetail = card;
		card.used = 1;
		// Connecting is reported with the chosen card before the background login starts; the
		// login outcome arrives later through the task's handler.
		this.onWifiStateChange(WifiType.CHINA_NET, WifiState.Connecting,
				WifiDetailState.LoginToSupplier, new WifiConnectorListenerParams("","",this.cardDetail));
		ChinanetAsyncTask task = new ChinanetAsyncTask(context, this);
		TDLog.logObject("card.cardNum=" + card.cardNum);
		task.execute(new String[]{"login", card.cardNum, card.cardPwd});
	}

}
