/*
 * Merchant Wi-Fi connector that claims only WifiType.SHANGHU and needs no access point joined
 * first. It hands login and logout to a new ShanghuAsynTask, passing itself as the listener.
 */
package com.pingan.pinganwificore.connector.shanghu;

import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

public class ShanghuConnector extends BaseConnector {

	

	@Override
	public boolean isSupportVendor(WifiType wifiType) {
		if(WifiType.SHANGHU == wifiType){
			return true;
		}else{
			return false;
		}
	}
	

	

	@Override
	public boolean isNeedConnectToAp() {
		return false;
	}

	

	@Override
	public void connect(String wifiName, String wifiPwd) {
		TDLog.logObject(logTag+"开始连接商户网络");
		super.connect(wifiName, wifiPwd);
		List<String> callerSList =listener.cancleConnect();
		// A null cancel list means nothing was cut off. Otherwise the task starts only if the list
		// names "ShanghuConnector", so a list holding just "MyIWifiinWifiCallback" stops it here.
		if(callerSList==null || callerSList.contains("ShanghuConnector")){
			new ShanghuAsynTask(context,ShanghuConnector.this).execute(new String[]{"login",wifiName,wifiPwd });
		}else{
			TDLog.printDebug(logTag, "cancleconnect called in " + "ShanghuConnector" + " connect --> 截断");
		}
	}

	@Override
	public void disconnect() {
		TDLog.logObject(logTag+"开始断开商户网络");
		new ShanghuAsynTask(context,ShanghuConnector.this).execute(new String[]{"logout"});
	}
}
