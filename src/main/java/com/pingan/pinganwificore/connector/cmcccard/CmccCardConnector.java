/*
 * Connector for the CMCC_CARD vendor: it starts a web-view login with the first card of the given
 * card info, and disconnect only logs.
 */
package com.pingan.pinganwificore.connector.cmcccard;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

public class CmccCardConnector extends BaseConnector {
	@Override
	public void connect(CardInfo info, String ssid) {
		TDLog.logInfo(logTag + "\u5f00\u59cb\u8fde\u63a5\u8fd0\u8425\u5546\u4e2d\u56fd\u79fb\u52a81\u7f51\u7edc");
		super.connect(info, ssid);

		// Only the first card is used, and it must exist; it is marked active and kept on the
		// connector before the login task starts.
		CardDetail cardDetail = info.cardList.get(0);
		cardDetail.active = true;
		this.cardDetail = cardDetail;

		// The connector passes itself as the listener, so the web view's results come back through
		// its own listener callbacks.
		CmccCardAsyncTask task = new CmccCardAsyncTask(context, this);
		task.execute(new String[] { "login", cardDetail.cardNum, cardDetail.cardPwd });
	}

	@Override
	public void disconnect() {
		TDLog.logInfo(logTag + "\u5f00\u59cb\u65ad\u5f00\u8fd0\u8425\u5546\u4e2d\u56fd\u79fb\u52a81\u7f51\u7edc");
	}

	@Override
	public boolean isSupportVendor(WifiType wifiType) {
		return WifiType.CMCC_CARD == wifiType;
	}

}
