/*
 * Turns each message on the task's login handler into a listener state change and, for failures, a
 * journal entry. Messages with what 2001 come from the task itself and carry a plain reason or
 * null. Every other code is parsed as JSON with reason, urlstr, params and result keys before the
 * switch. Code 0 and a 2001 with null report ConnectedWaitValid, and code 0 also stores the saved
 * user info in the SDK. Codes 1, 2, 999 and a 2001 with text report ConnectFail.
 */
package com.pingan.pinganwificore.connector.cmcc;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.bl.WifiInterface;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

import org.json.JSONObject;

class CMCCLoginHandler extends Handler{
	final  CMCCAsyncTask task;
	CMCCLoginHandler(CMCCAsyncTask task){
		this.task = task;
	}

	public void handleMessage(Message msg) {
		TDLog.printDebug("WifiSdk", "handler - msg.what :" + msg.what);
		TDLog.logInfo("cmcc login result "+msg.what+","+msg.obj);
	       // The whole message is skipped once cancleConnect returns a list without
	       // "CMCCAsyncTask".
	       List<String> tasks = task.connectorListener.cancleConnect();
	       if(tasks == null  || tasks.contains("CMCCAsyncTask")){
	       try {
	    	   String reason = "",urlstr = "", params = "";
			String result = "";

			// If obj is not valid JSON or lacks any of the four keys, getString or the constructor
			// throws into the catch, and no state change is sent.
			if (msg.what != 2001) {
				   task.notifyStatus("移动登入回调 json ");
					String json = (String) msg.obj;

					JSONObject json_obj = new JSONObject(json);
					reason = json_obj.getString("reason");
					urlstr = json_obj.getString("urlstr");
					params = json_obj.getString("params");
					result = json_obj.getString("result");// 返回的结果
				}

				switch (msg.what) {
				case 0:
					task.notifyStatus("登入回调: msg.what : 0  登入成功");

					WifiInterface.setUserInfo(task.userInfo);

					// Reports the same ConnectedWaitValid state as a 2001 success.
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectedWaitValid, WifiDetailState.None, new WifiConnectorListenerParams(" 登入成功", "", null));
					break;
				case 1:// 登入错误
					task.notifyStatus("登入回调: msg.what : 1  登入失败");
					// reason starts as an empty string and parsing either fills it or throws, so
					// the message always ends with a colon and the reason.
					task.journalManager.setDefaults("1", "移动登录失败" + (reason==null?"":":"+reason));
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("移动登录失败" + (reason==null?"":":"+reason), "", null));

					break;
				case 2:
					// Journals and fails like code 1, but sends no status text.
					task.journalManager.setDefaults("2", "移动登录失败" + (reason==null?"":":"+reason));
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("移动登录失败" + (reason==null?"":":"+reason), "", null));

					break;
				// Code 2000 only updates the status text and changes no state.
				case 2000:
					task.notifyStatus("登入回调: msg.what : 2000");
					break;
				case 2001:
					task.notifyStatus("登入回调: msg.what : 2001  msg.obj :" + msg.obj);
					String ret = (String) msg.obj;

					// For example, checkEnv returning -1 makes the task send "网络不通", which arrives
					// here as ConnectFail with "移动登录失败:网络不通". A null value comes from checkEnv
					// returning 1.
					if (ret == null)
						task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectedWaitValid , WifiDetailState.None, new WifiConnectorListenerParams("", "", null));
					else
						task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("移动登录失败" + (ret==null?"":":"+ret), "", null));
					break;
				case 999:
					task.journalManager.setDefaults("999", "未知原因");
					task.connectorListener.onWifiStateChange(WifiType.CMCC, WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams("未知原因", "", null));
					break;
				// Codes not listed are only logged.
				default:
					TDLog.logObject("default: " + msg.what);
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				task.logMessage(e.getMessage());

			}
	       }
	       else{
				TDLog.printDebug("WifiSdk", "cancleconnect called in CMCCAsyncTask handleMessage --> 截断");
	       }

		}

}
