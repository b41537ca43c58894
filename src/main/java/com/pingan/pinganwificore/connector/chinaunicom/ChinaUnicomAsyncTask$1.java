package com.pingan.pinganwificore.connector.chinaunicom;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

class ChinaUnicomAsyncTask$1 extends Handler {
	final ChinaUnicomAsyncTask task;

	ChinaUnicomAsyncTask$1(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
		this.task = paramChinaUnicomAsyncTask;
	}

	@Override
	public void handleMessage(android.os.Message paramMessage) {
		if ((this.task.listener != null)) { 
			List<String> list = this.task.listener.cancleConnect();
			if ((list != null) && (!list.contains("ChinaUnicomAsyncTask"))) {
				TDLog.printDebug("WifiSdk",
						"cancleconnect called in ChinaUnicomAsyncTask handleMessage --> 截断");
				return;
			}
			
			switch (paramMessage.what) {
			case 0:
				this.task.journalManager.setDefaults("0", "连接失败");
				this.task.listener.onWifiStateChange(
						this.task.wifiType, WifiState.ConnectFail,
						WifiDetailState.None, new WifiConnectorListenerParams("连接失败","",
								(CardDetail) null));
				break;
			case 1:
				this.task.connect(ChinaUnicomAsyncTask.cardNum,
						ChinaUnicomAsyncTask.uId);

				this.task.listener.onWifiStateChange(this.task.wifiType,
						WifiState.ConnectedWaitValid, WifiDetailState.None,
						new WifiConnectorListenerParams("连接成功", "", (CardDetail) null));

				break;
			case 2:
				Log.e("WifiSdk", (String) paramMessage.obj);
				break;
			
			default:
				break;
			}

			return;

		}
	}

}
