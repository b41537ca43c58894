package com.pingan.pinganwificore.connector.chinaunicom;

import android.util.Log;

import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.service.response.ChinaUnicomConnectResponse;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

class ChinaUnicomAsyncTask$3 implements IBasicAsyncTask {
	final ChinaUnicomAsyncTask task;

	ChinaUnicomAsyncTask$3(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
		this.task = paramChinaUnicomAsyncTask;
	}

	@Override
	public final void onResult(Object obj) {
		List<String> localList = this.task.listener.cancleConnect();
		if ((localList != null) && (!localList.contains("ChinaUnicomAsyncTask"))) {
			TDLog.printDebug(
					"WifiSdk",
					"cancleconnect called in ChinaUnicomAsyncTask connect async --> 截断");
			
		}
		
		else {
			ChinaUnicomConnectResponse localChinaUnicomConnectResponse = (ChinaUnicomConnectResponse) obj;
			
			if (localChinaUnicomConnectResponse != null)
			{
				Log.d("WifiSdk", localChinaUnicomConnectResponse.header.success);
			
			}
		}
		
	}
}
