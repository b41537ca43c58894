/*
 * Runs one login or logout command against the CtWifiApi dialer on AsyncTask's background thread
 * and turns the results into connection-state callbacks. The dialer listener, the WifiUtil
 * listener, the once-per-second TimeCounter and runCommand all post numbered messages to one
 * Handler. Its switch maps each code to a WifiState reported to connectorListener and, for some
 * codes, a journal entry. The static loggedIn flag is shared by every instance and is updated from
 * login results, logout results and the logout command. Each instance builds its own API object
 * and listeners, so the connector creates a new task per command.
 */
package com.pingan.pinganwificore.connector.chinanet;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.nordetra.api.ctwifi.WifiUtil;
import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.record.JournalManager;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChinanetAsyncTask extends AsyncTask{
	private Context context;
	/**
	 * 实现AsyncTask的监听，不同于上面的监听程序
	 */

	private IBasicAsyncTask listener;
	/**
	 * Static, so one value is shared by all task instances; it is written from runCommand on the
	 * background thread and from the handler.
	 */
	public static boolean loggedIn = false;
	CtWifiApi wifiApi;
	JournalManager journalManager;
	WifiConnectorListener connectorListener;

	/**
	 * Java runs field initializers (handler, timer) before this body, so the listeners registered
	 * here can already post to handler. Every construction calls WifiUtil.init again and adds one
	 * more WifiListener to the WifiUtil singleton.
	 */
	public ChinanetAsyncTask(Context context,WifiConnectorListener connectorListener) {
		super();
		this.context = context;
		this.connectorListener = connectorListener;
		wifiApi = new CtWifiApi();
		WifiUtil.init(context);
		WifiUtil.getInstance().addListener(new WifiListener(handler));

		wifiApi.init(this.context, new CtWifiApi.IDialerListener() {

			@Override
			public void onLogoutStatusMessage(int code) {
				TDLog.logObject("onLogoutStatusMessage:"+code);
				handler.sendMessage(Message.obtain(handler, 106, code));
			}

			@Override
			public void onLoginStatusMessage(int i, int j, int k) {
				handler.sendMessage(Message.obtain(handler, 100, "code:" + i
						+ " 当前step：" + j + " 总共totalStep" + k));
				TDLog.logObject("code:" + i + " 当前step：" + j + " 总共totalStep" + k);
			}

			@Override
			public void onLoginResult(int code) {
				handler.sendMessage(Message.obtain(handler, 101, code));
				TDLog.logObject(code);
				// Code 0 cancels any earlier counter before scheduling a new one, so at most one
				// counter per instance posts message 201, once every 1000 ms starting at once.
				if (code == 0) {
					if (timeCounter != null) {
						timeCounter.cancel();
					}
					timeCounter = new TimeCounter();
					timer.scheduleAtFixedRate(timeCounter, 0, 1000);
					TDLog.logObject("scuess");
				} else {
					if (code == -1) {
						TDLog.logObject("已经连接其他网络");
					}

				}

			}

			@Override
			public void onLicenceStateMessage(int i) {
				TDLog.logObject("onLicenceStateMessage:"+i);
				handler.sendMessage(Message.obtain(handler, 104, i));

			}

			@Override
			public void onConnectionLost() {
				TDLog.logObject("onConnectionLost");
				handler.sendEmptyMessage(102);
			}

			@Override
			public void onCheckChinaNetResult(int resultCode) {
				TDLog.logObject("CtWifiApi.IDialerListener()  onCheckChinaNetResult arg0==="
								+ resultCode);

			}
		});

		journalManager = JournalManager.getInstance();

	}

	/**
	 * Only onStateChange acts: on connect it posts 100, which the handler takes no action on
	 * beyond the cancel check, and it stops scanning in every case.
	 */
	public class WifiListener implements WifiUtil.IWifiListener {

		private Handler handler;

		public WifiListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onStateChange(boolean isConnectState) {
			if (isConnectState) {
				handler.sendMessage(Message.obtain(handler, 100, "已连接ChinaNet"));
				WifiUtil.getInstance().StopScan();
			}
			WifiUtil.getInstance().StopScan();
		}

		@Override
		public void OnSetRSSI(int i) {

		}

		@Override
		public void OnLinkSpeed(int i) {
		}

		@Override
		public void onObtainIp() {

		}

		@Override
		public void onWifiDisable() {

		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task, so all
	 * messages below run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Every message first asks the listener which vendors are being cancelled. Processing
			// goes on only when the answer is null or lists this class's simple name; otherwise
			// the message is dropped.
			List<String> disconnectVendors = connectorListener.cancleConnect();
			if (disconnectVendors == null
					|| disconnectVendors.contains(ChinanetAsyncTask.class
							.getSimpleName())) {
			} else {
				TDLog.printDebug(
						"WifiSdk",
						"cancleconnect called in ChinanetAsyncTask handleMessage --> 截断");
				return;
			}
			switch (msg.what) {
			case 100:
				break;
			case 101:
				// Success is decided by wifiApi.isLogined(), not by the code itself; the code only
				// supplies the status text and the value passed on in the params.
				Integer i = (Integer) msg.obj;
				String statusMsg = wifiApi.getStatusMsg(i);
				TDLog.logInfo("dx login result " + statusMsg);
				loggedIn = wifiApi.isLogined();
				TDLog.logInfo("isLogin " + loggedIn);
				if (loggedIn) {
					connectorListener.onWifiStateChange(WifiType.CHINA_NET,
							WifiState.ConnectedWaitValid, WifiDetailState.None,
							new WifiConnectorListenerParams(statusMsg, "" + i, null));
				} else {
					journalManager.setDefaults("" + i, statusMsg);
					connectorListener.onWifiStateChange(WifiType.CHINA_NET,
							WifiState.ConnectFail, WifiDetailState.None,
							new WifiConnectorListenerParams(statusMsg, "" + i, null));
				}

				break;
			case 102:
				break;
			case 103:
				TDLog.printDebug("WifiSdk", "请连接ChianNet热点后，再进行登录！");
				connectorListener.onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("请连接ChianNet热点后", "", null));

				break;
			// Only licence statuses 0, -1, 54 and 55 are logged and journaled, each with its own
			// fixed text; any other value is ignored.
			case 104:
				Integer status = (Integer) msg.obj;
				switch (status) {
				case 0:
					TDLog.printDebug("WifiSdk", "证书有效");
					journalManager.setDefaults("0", "证书有效");
					break;
				case -1:
					TDLog.printDebug("WifiSdk", "网络不稳定");
					journalManager.setDefaults("-1", "网络不稳定");
					break;
				case 54:
					TDLog.printDebug("WifiSdk", "校验失败，非法请求");
					journalManager.setDefaults("54", "校验失败，非法请求");
					break;
				case 55:
					TDLog.printDebug("WifiSdk", "证书有效期已经过了");
					journalManager.setDefaults("55", "证书有效期已经过了");
					break;
				}
				break;
			case 105:
				TDLog.logObject("非时长卡账号，请使用时长卡账号登录！");
				loggedIn = false;
				connectorListener.onWifiStateChange(
						WifiType.CHINA_NET,
						WifiState.CardError,
						WifiDetailState.None,
						new WifiConnectorListenerParams("无效的时长卡账号", ""
								+ msg.obj, null));
				break;
			case 106:
				// Only 101 counts as logged out. Any other value leaves loggedIn true and reports
				// DisconnectFail; for example 100 keeps the default text, and 102 gets its own
				// text.
				int logOutResult = (Integer) msg.obj;
				if (logOutResult == 101) {
					loggedIn = false;
				} else {
					loggedIn = true;
				}

				String logoutMsg = "登出中";
				if (logOutResult == 100) {
					logoutMsg = "登出中";
				} else if (logOutResult == 101) {
					logoutMsg = "登出成功";
					if (timeCounter != null) {
						timeCounter.cancel();
					}
				} else if (logOutResult == 102) {
					logoutMsg = "登出失败";
				}

				if (loggedIn) {
					connectorListener.onWifiStateChange(WifiType.CHINA_NET,
							WifiState.DisconnectFail, WifiDetailState.None,
							new WifiConnectorListenerParams(logoutMsg, "" + logOutResult, null));
				} else {

					connectorListener.onWifiStateChange(WifiType.CHINA_NET,
							WifiState.Disconnected, WifiDetailState.None,
							new WifiConnectorListenerParams(logoutMsg, "" + logOutResult, null));
				}
				break;
			case 107:
				TDLog.printDebug("WifiSdk", "取消登录");
				loggedIn = false;
				connectorListener.onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("取消登录", "" + msg.obj, null));
			
				break;
			case 108:
				TDLog.printDebug("WifiSdk", "请先初始化API！");
				break;
			case 109:
				TDLog.printDebug("WifiSdk", "您当前已经可以上网！");
				// This code marks the session as online although no login was done, and reports
				// ConnectedWithoutLogin.
				loggedIn = true;
				connectorListener.onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectedWithoutLogin, WifiDetailState.None,
						new WifiConnectorListenerParams("您当前已经可以上网", "", null));
				break;

			case 201:
				break;

			case 202:
				TDLog.printDebug("WifiSdk", "因\u2eb4络原因取消当前认证");
				
				connectorListener.onWifiStateChange(WifiType.CHINA_NET,
						WifiState.ConnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("因\u2eb4络原因取消当前认证", "" + msg.obj, null));
				break;
			default:
				break;
			}
		}
	};

	Timer timer = new Timer();
	TimeCounter timeCounter;

	/**
	 * Each tick only posts 201, which the handler breaks on, so the counter's effect is running
	 * the cancel check once per second.
	 */
	class TimeCounter extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(201);
		}

	}

	/**
	 * args[0] picks the command, ignoring case. Login also needs args[1] and args[2]: a shorter
	 * array throws ArrayIndexOutOfBoundsException, which the catch prints and swallows. An empty
	 * array does nothing, and the method always returns null.
	 */
	private Void runCommand(String... args) {
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("login")) {
				try {
					String cardNum = args[1];
					String cardPwd = args[2];
					TDLog.logInfo("dx login start");
					if (WifiUtil.getInstance().isConnectChinaNet()) {
						// Each negative code has its own if, so at most one matches. The matching
						// one posts a handler message and, except for -5, writes a journal entry.
						// 21000 is only logged and journaled, and any other code produces nothing
						// here.
						int code = wifiApi.login(cardNum, cardPwd, 20);
						TDLog.logInfo("dx login " + code);
						if (code == -5) {
							handler.sendMessage(Message.obtain(handler, 108, 0));

						}
						if (code == -2) {
							handler.sendMessage(Message.obtain(handler, 105, 0));
							journalManager.setDefaults("" + code, "非时长卡号");
						}

						if (code == -3) {
							handler.sendMessage(Message.obtain(handler, 202, 0));
							journalManager.setDefaults("" + code, "非时长卡号");
						}

						if (code == -1) {
							handler.sendMessage(Message.obtain(handler, 109, 0));
							journalManager
									.setDefaults("" + code, "当前已可以上网");
						}

						// 无信号取消登录
						if (code == -4) {
							handler.sendMessage(Message.obtain(handler, 107, 0));
							journalManager
									.setDefaults("" + code, "无信号，直接取消登录");
						}
						if (code == 21000) {

							TDLog.printDebug("WifiSdk", "找不到认证\u2f0a口");
							journalManager
									.setDefaults("" + code, "找不到认证\u2f0a口");

						}

					} else {
						// When WifiUtil reports the device is not on the network, login is not
						// attempted and message 103 reports ConnectFail.
						handler.sendMessage(Message.obtain(handler, 103, 0));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (args[0].equalsIgnoreCase("logout")) {
				TDLog.logInfo("dx logout start");
				// loggedIn is cleared before the logout request; a later 106 result other than 101
				// sets it back to true.
				loggedIn = false;
				TDLog.logObject("ChineNet logout");
				wifiApi.logout(20);
			} else if (args[0].equalsIgnoreCase("cancel")) {
			}
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Callers pass a String[] to execute, and a String[] is already an Object[], so params
		// arrives with runtime type String[] and the cast works. A plain Object[] would throw
		// ClassCastException here.
		return runCommand((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The result from runCommand is always null, so any listener only learns that the command
		// finished.
		if (listener != null) {
			listener.onResult(result);
		}
	}

}
