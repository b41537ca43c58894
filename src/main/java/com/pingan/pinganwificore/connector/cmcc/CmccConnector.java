/*
 * Connects and disconnects the operator network by running a new CMCCAsyncTask for each request,
 * with this connector as the task's listener. connect takes the first card, marks it active and
 * keeps its openKey. disconnect later sends that key as the logout argument, so a disconnect
 * before any connect sends null.
 */
package com.pingan.pinganwificore.connector.cmcc;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.WifiEngine;

import java.util.List;

public class CmccConnector extends BaseConnector {
	private String openKey;

	@Override
	public void connect(CardInfo cardInfo,String ssid) {
		TDLog.logInfo(logTag
				+ "开始连接运营商中国移动网络");
		List<String> tasks = listener.cancleConnect();
		// A null list lets the connection go ahead; a list without "CmccConnector" stops it before
		// any state changes.
		if(tasks != null && !(tasks.contains("CmccConnector"))){
			TDLog.printDebug(logTag, "cancleconnect called in CmccConnector connect --> 截断");
			return;
		}
		super.connect(cardInfo,ssid);
		// Needs at least one card in cardList; an empty list throws here.
		CardDetail card = cardInfo.cardList.get(0);
		card.active = true;
		openKey = card.openKey;
		this.cardDetail = card;
		CMCCAsyncTask t = new CMCCAsyncTask(context, this, ssid);
		t.execute(new String[]{"login",openKey});
	}

	@Override
	public void disconnect() {
		TDLog.logInfo(logTag
				+ "开始断开运营商中国移动网络");
		// Uses the SSID the engine currently reports, not the one given to connect.
		CMCCAsyncTask t = new CMCCAsyncTask(context, this, WifiEngine.getInstance().getCurrentSsid());
		t.execute(new String[]{"logout",openKey});

	}

	@Override
	public boolean isSupportVendor(WifiType vendor) {
		return WifiType.CMCC.equals(vendor);
	}

}
