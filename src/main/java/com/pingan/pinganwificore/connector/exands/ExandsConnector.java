/*
 * Connector for the EXANDS vendor. It logs in with the first card's openKey and logs out through a
 * separate task, both on the shared thread-pool executor. Before connecting, it asks the listener
 * which vendors may go on and stops if this connector is not among them.
 */
package com.pingan.pinganwificore.connector.exands;

import android.os.AsyncTask;
import android.util.Log;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

public class ExandsConnector extends BaseConnector {

	@Override
	public void connect(CardInfo card, String ssid) {
		Log.d(logTag, "\u5f00\u59cb\u8fde\u63a5\u8fd0\u8425\u5546\u5174\u878d\u79fb\u52a8\u7f51\u7edc");
		// A null list lets the connect go ahead; a non-null list must name ExandsConnector, or the
		// call returns before any state changes.
		List<String> vendors = listener.cancleConnect();
		if (vendors != null && !vendors.contains("ExandsConnector")) {
			TDLog.printDebug(logTag,
					"cancleconnect called in ExandsConnector connect --> " + "\u622a\u65ad");
			return;
		}
		super.connect(card, ssid);

		CardDetail cardDetail = card.cardList.get(0);
		cardDetail.active = true;
		this.cardDetail = cardDetail;

		ExandsLoginAsyncTask task = new ExandsLoginAsyncTask(context, this,
				cardDetail.openKey);
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
		// behind them on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

	}

	@Override
	public void disconnect() {
		Log.d(logTag, "\u5f00\u59cb\u65ad\u5f00\u8fd0\u8425\u5546\u5174\u878d\u79fb\u52a8\u7f51\u7edc");

		new ExandsLogoutAsyncTask(context, this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	@Override
	public boolean isSupportVendor(WifiType wifiType) {
		return WifiType.EXANDS == wifiType;
	}

}
