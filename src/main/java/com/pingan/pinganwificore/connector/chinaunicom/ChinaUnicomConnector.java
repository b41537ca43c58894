/*
 * Connects and disconnects the CHINA_UNICOM WiFi type by starting ChinaUnicomAsyncTask tasks and
 * passing itself as their listener. connect checks the cancel list, marks the first card active
 * and starts a login task, while disconnect starts a logout task.
 */
package com.pingan.pinganwificore.connector.chinaunicom;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

public class ChinaUnicomConnector extends BaseConnector {

	@Override
	public boolean isSupportVendor(WifiType wifiType) {
		return  WifiType.CHINA_UNICOM == wifiType;

	}

	@Override
	public void connect(CardInfo info, String wifiName) {
		TDLog.logInfo(logTag + "开始连接运营商中国联通网络");
		List<String> allowedClasses = this.listener.cancleConnect();
		if ((allowedClasses != null) && (!allowedClasses.contains("ChinaUnicomConnector"))) {
			TDLog.printDebug(logTag,
					"cancleconnect called in ChinaUnicomConnector connect --> 截断");
			return;
		}

		super.connect(info, wifiName);
		// Only the first card is used; an empty card list makes get(0) throw before any task
		// starts.
		CardDetail cardDetail = info.cardList.get(0);
		cardDetail.active = true;
		this.cardDetail = cardDetail;
		ChinaUnicomAsyncTask service = new ChinaUnicomAsyncTask(this.context, this);
		// The order must match the indexes runRequest reads: the area code arrives as the open
		// address, and "6" as the password type.
		service.execute(new String[] { "login", cardDetail.cardNum,
				cardDetail.cardPwd, cardDetail.areaCode, "6" ,cardDetail.uid });
		
	}

	@Override
	public void disconnect() {
		TDLog.logInfo(logTag + "开始断开运营商中国联通网络");

		ChinaUnicomAsyncTask task = new ChinaUnicomAsyncTask(
				this.context, this);

		// The logout branch takes its host, card number and uid from saved preferences or the
		// static fields, not from these arguments.
		task.execute(new String[] { "logout", "13900000000" });
	}


}
