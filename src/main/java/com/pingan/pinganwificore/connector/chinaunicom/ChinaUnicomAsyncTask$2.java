package com.pingan.pinganwificore.connector.chinaunicom;

import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

class ChinaUnicomAsyncTask$2 extends Handler {
	final ChinaUnicomAsyncTask task;

	ChinaUnicomAsyncTask$2(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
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

			switch(paramMessage.what)
			{
			
			case 0:
				
					this.task.listener.onWifiStateChange(
							this.task.wifiType, WifiState.DisconnectFail,
							WifiDetailState.None, new WifiConnectorListenerParams("主机错误","",
									(CardDetail) null));
					
					break;
			case 1:
			
				this.task.listener.onWifiStateChange(this.task.wifiType,
						WifiState.Disconnected, WifiDetailState.None,
						new WifiConnectorListenerParams("退出成功", "",(CardDetail) null));
				break;
			
			default:
				break;
			
			}
		}
		
		

		return;

	}
}
