/*
 * Runs a login or logout against the WifiInterface SDK on an AsyncTask background thread: the
 * first string argument picks the action and the second carries the user info. The constructor
 * sets up the SDK environment for the given SSID, so each task works with one network. Login first
 * probes the environment with checkEnv. It then either reports the outcome at once as a 2001
 * message to the login handler, or hands that handler to doLogon. Logout hands the logout handler
 * to doLogout. Both handlers share this task's listener, journal and saved userInfo.
 */
package com.pingan.pinganwificore.connector.cmcc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.bl.WifiInterface;
import com.chinamobile.app.lib.util.SettingUtility;
import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.record.JournalManager;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

public class CMCCAsyncTask extends AsyncTask {
	private IBasicAsyncTask callback;

	private String ssid;
	/**
	 * Saved before doLogon so that the login handler can pass it to WifiInterface.setUserInfo once
	 * the SDK reports code 0; the logout branch also overwrites it.
	 */
	public String userInfo;
	private Context context;

	JournalManager journalManager;

	WifiConnectorListener connectorListener;

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that constructs the task, not on the background thread.
	 */
	private Handler loginHandler = new CMCCLoginHandler(this);


	protected Handler logoutHandler = new CMCCLogoutHandler(this);

	public CMCCAsyncTask(Context context,
			WifiConnectorListener connectorListener, String ssid) {
		super();
		this.context = context;
		this.ssid = ssid;
		WifiInterface.init(context);
		TDLog.printDebug("WifiSdk","WifiType.CMCC.serverUrl="+WifiType.CMCC.serverUrl);
		WifiInterface.initEnv(WifiType.CMCC.serverUrl, ssid);
		this.connectorListener = connectorListener;
		SettingUtility.setIsDebug(false);
		TDLog.logDebug("new CMCCAsyncTask ");
		journalManager = JournalManager.getInstance();
	}

	/**
	 * Expects values[0] to be "login" or "logout" (case ignored) and values[1] to hold the user
	 * info. An empty array or any other first value does nothing. It always returns null, which
	 * onPostExecute hands to the callback.
	 */
	private Void performTask(String... values) {
		TDLog.logJson(values);
		if (values.length != 0)
			if (values[0].equalsIgnoreCase("login")) {

				// Any exception, including a missing second element, is printed and swallowed
				// before any result message is sent.
				try {
					String userInfo = values[1];

					notifyStatus("移动信号 开始登入移动");
					TDLog.logInfo("yd login start");

					int result = WifiInterface.checkEnv(5000);
					TDLog.logInfo("yd login checkEnv "+result);
					TDLog.logDebug("dologin --- status:" + result);
					notifyStatus("移动信号 移动SDK checkEnv() 返回 status ："+result);
					// Any checkEnv result other than -1, 0, 1 or 2 matches no case, so no message
					// reaches the login handler or the listener.
					switch (result) {
					// 返回 -1, 网络不通
					case -1:
						sendLoginResult("网络不通");
						notifyStatus("移动sdk返回 －1 网络不通");
						this.journalManager.setDefaults("-1",
								"移动sdk返回 －1 网络不通");
						break;
					// 返回 0, 需登入
					case 0:
						// 执行登入
						notifyStatus("移动信号 移动SDK doLogon() 等待移动sdk回调");
						this.userInfo = userInfo;// 保存用户信息，登入成功后使用
						WifiInterface.doLogon(this.loginHandler, userInfo, 10000);

						break;
					// 返回1，已经成功认证
					case 1:
						// 发送登入成功消息
						sendLoginResult(null);
						notifyStatus("移动信号 移动SDK 返回1 正在使用cmcc环境，且已经成功 认证 表示已经连接成功");

						break;
					case 2:
						sendLoginResult("非移动网络");
						notifyStatus("移动信号 移动SDK 返回2 非 cmcc网络 不登入");
						break;
					}
					this.userInfo = values[1];// 保存用户信息，登入成功后使用

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else if (values[0].equalsIgnoreCase("logout")) {
				userInfo = values[1];
				TDLog.logInfo("yd logout start");
				notifyStatus("移动 开始登出");
				// Logout sends the user info stored in the SDK, not values[1].
				String uInfo = WifiInterface.getUserInfo();
				WifiInterface.doLogout(this.logoutHandler, uInfo, 10000);
				// Posted straight after the logout request, independent of any reply from the SDK.
				logoutHandler.sendEmptyMessage(-1000);
			}

		return null;
	}
	
	public static void logMessage(String message) {
		TDLog.printDebug("wifi",  message);
	}

	/**
	 * Status text reaches the listener only when cancleConnect returns null or a list naming this
	 * class; otherwise it is only logged.
	 */
	final void notifyStatus(String status) {
	    List<String> tasks = connectorListener.cancleConnect();
	       if(tasks == null  || tasks.contains("CMCCAsyncTask")){
	        	connectorListener.onMsg(WifiType.CMCC, status);
	       }
	       else{
				TDLog.printDebug("WifiSdk", "cancleconnect called in CMCCAsyncTask handleMessage --> 截断");
	       }
	}
	
	/**
	 * Sends an outcome decided without the SDK through the same handler that doLogon uses. A null
	 * msg means success, and any text is the failure reason.
	 */
	private void sendLoginResult(String msg) {
		Message msgResult = Message.obtain();
		msgResult.obj = msg;
		msgResult.what = 2001;
		loginHandler.sendMessage(msgResult);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because the connector always passes a String[], which performTask's
		// varargs receive unchanged.
		return performTask((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onResult(result);
		}
		journalManager = JournalManager.getInstance();
	}

}
