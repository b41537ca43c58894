/*
 * Turns logout replies on the task's logout handler into listener state changes. msg.obj must be
 * JSON with reason, urlstr, params, result and error keys. A parse failure or a missing key is
 * printed and nothing is reported. Code 0 clears the SDK's saved user info, code 1 reports
 * Disconnected, and any other parsed code reports DisconnectFail.
 */
package com.pingan.pinganwificore.connector.cmcc;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.util.SettingUtility;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CMCCLogoutHandler extends Handler{
	final  CMCCAsyncTask task;
	CMCCLogoutHandler(CMCCAsyncTask task){
		this.task = task;
	}

     @Override
     public void handleMessage(Message msg) {
        	TDLog.logInfo("yd quit result "+msg.what+","+msg.obj);
        List<String> tasks = task.connectorListener.cancleConnect();
	       if(tasks == null  || tasks.contains("CMCCAsyncTask")){
	           int result = msg.what;
	           String reason = "", urlstr = "", params = "";
	           String json = "";
	           // A null obj, such as on the task's -1000 message, is parsed as empty text.
	           if (msg.obj != null) {
				json = (String) msg.obj;
	           }
			try {
				JSONObject json_obj = new JSONObject(json);
				reason = json_obj.getString("reason");
				urlstr = json_obj.getString("urlstr");
				params = json_obj.getString("params");
				String resultStr = json_obj.getString("result");// 返回结果，未解析
				String errstr = json_obj.getString("error");// 错误内容，未解析

				// Code 0 only clears the saved user info and sends the listener nothing.
				if (msg.what == 0) {
					SettingUtility.setUserInfo("");
				} else if (msg.what == 1) {
					task.notifyStatus("移动 真 登出完毕 登出成功");
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.Disconnected, WifiDetailState.None, new WifiConnectorListenerParams("登出成功", "", null));
				} else {
					task.notifyStatus("移动 假 登出完毕 登出失败");
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.DisconnectFail, WifiDetailState.None, new WifiConnectorListenerParams("登出失败", "", null));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	       }
	       else{
				TDLog.printDebug("WifiSdk", "cancleconnect called in CMCCAsyncTask handleMessage --> 截断");
	       }

		}
}
