/*
 * Default behaviour shared by the connectors. connect only records the target SSID, disconnect and
 * cancel do nothing, and a card set is usable when any card carries an account number or an
 * openid. The class also sits between its subclasses' login tasks and the SDK: each
 * WifiConnectorListener call is passed unchanged to the listener given in init. init must
 * therefore run before any connect or callback, because listener stays null until then.
 */
package com.pingan.pinganwificore.connector;

import android.content.Context;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.WifiConnector;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.util.StringUtil;

import java.util.List;

/**
 * 连接器的基类。它也是交给自己登录任务的 WifiConnectorListener: 任务的回报经它转给SDK。
 */
public abstract class BaseConnector implements WifiConnector, WifiConnectorListener {
	protected Context context;
	/**
	 * Set by init; every forwarding method dereferences it.
	 */
	protected WifiConnectorListener listener;
	/**
	 * Built from the runtime subclass name; e.g. a subclass ChinanetConnector gets
	 * "ChinanetConnector" followed by a colon and a space.
	 */
	protected String logTag = getClass().getSimpleName() + ": ";
	protected CardDetail cardDetail;
	protected String connectSsid;

	/**
	 * The data array is not stored here, so only an overriding subclass can use it.
	 */
	public void init(Context context, WifiConnectorListener listener, String[] data) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void connect(CardInfo cardInfo, String ssid) {
		connectSsid = ssid;
	}

	@Override
	public void connect(String ssid, String key) {
		connectSsid = ssid;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public void cancelConnect() {
	}

	@Override
	public boolean hasValidCard(CardInfo cardInfo) {
		// A null card set or a null card list means there is no valid card.
		if (cardInfo == null || cardInfo.cardList == null) {
			return false;
		}
		for (CardDetail card : cardInfo.cardList) {
			if (isCardValid(card)) {
				return true;
			}
		}
		return false;
	}

	/** 有账号(卡号或openid)的卡可用 */
	public boolean isCardValid(CardDetail card) {
		// A card whose cardNum and openid are both empty is rejected; either one alone is enough.
		return card != null && !(StringUtil.isEmpty(card.cardNum) && StringUtil.isEmpty(card.openid));
	}

	public boolean isNeedChangeCard() {
		return false;
	}

	/** 登录前是否要先连上该运营商的热点 */
	public boolean isNeedConnectToAp() {
		// Defaults to true. ConnectorManager also treats a type with no connector as needing the
		// AP.
		return true;
	}

	@Override
	public boolean isMustGetCardFromServer() {
		return false;
	}

	@Override
	public void setBdLocationData(String nation, String province, String district, String city,
			String street, String streetNumber, String latitude, String longitude) {
	}

	@Override
	public String getConnectSsid() {
		return connectSsid;
	}

	@Override
	public List<String> cancleConnect() {
		return listener.cancleConnect();
	}

	@Override
	public void onMsg(WifiType vendor, String msg) {
		listener.onMsg(vendor, msg);
	}

	@Override
	public void onWifiCardInfoChange(WifiType vendor, int cardIndex, int totalCardCount) {
		listener.onWifiCardInfoChange(vendor, cardIndex, totalCardCount);
	}

	@Override
	public void onWifiStateChange(WifiType vendor, WifiState state, WifiDetailState detailState,
			WifiConnectorListenerParams params) {
		listener.onWifiStateChange(vendor, state, detailState, params);
	}

	@Override
	public void async(IBasicAsyncTask task, ServiceRequest request) {
		listener.async(task, request);
	}

	@Override
	public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
		listener.async(task, request, service);
	}
}
