/*
 * Connects and disconnects the FENG_CHUAN vendor network by launching a login or logout AsyncTask
 * on the shared thread pool, with this connector acting as the listener for their results. connect
 * first calls listener.cancleConnect and stops when the returned list exists but does not name
 * this connector. Otherwise it marks the first card active, stores it as cardDetail and passes
 * that card's openid and openKey to the login task.
 */
package com.pingan.pinganwificore.connector.fengchuan;

import android.os.AsyncTask;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiConnector;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

///
/// 丰川网络的连接和注销实现
//
public class FengChuanConnector extends BaseConnector implements WifiConnector {

	@Override
	public void connect(CardInfo cardInfo, String ssid) {
		TDLog.logInfo(logTag+"开始连接运营商丰川移动网络");
		List<String> failInfo = listener.cancleConnect();
		if(failInfo != null && !failInfo.contains("FengChuanConnector")){
			TDLog.printDebug(logTag,"cancleconnect called in FengChuanConnector connect --> 截断");
			return;
		}
		super.connect(cardInfo, ssid);
		// Expects at least one card; get(0) on an empty list throws IndexOutOfBoundsException.
		CardDetail card = cardInfo.cardList.get(0);
		card.active = true;
		cardDetail = card;
		String password = card.openid;
		String token = card.openKey;
		// 启动异步线程进行登录
		FengChuanLoginAsyncTask task = new FengChuanLoginAsyncTask(context, this, password, token);
		// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
		// behind them on the serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void disconnect() {
		TDLog.logInfo(logTag+"开始断开运营商丰川移动网络");
		FengChuanLogoutAsyncTask task = new FengChuanLogoutAsyncTask(context, this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.FENG_CHUAN == vendor) {
			return true;
		}
		return false;
	}
}
