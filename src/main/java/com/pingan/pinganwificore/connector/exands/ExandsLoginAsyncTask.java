/*
 * Background task that drives an ExandsWifiAp and passes its callbacks on to the listener.
 * doInBackground calls doLogin, which sends a LoginRequest with the openKey as username;
 * subclasses replace doLogin to run a different operation on the same access point. onSuccess
 * marks the start of login, onFailure reports the login result and onError the logout result, and
 * in both a null exception means success. Each callback first checks the listener's cancleConnect
 * list and returns silently if a non-null list lacks this task's name.
 */
package com.pingan.pinganwificore.connector.exands;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.record.JournalManager;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.LoginRequest;
import com.pingan.pinganwificore.wifi.WifiAp;
import com.pingan.pinganwificore.wifi.WifiAp.Callback;
import com.pingan.pinganwificore.wifi.WifiException;

import java.util.List;

/**
 * 异步任务：连接运营商兴融网
 * 
 */
public class ExandsLoginAsyncTask extends AsyncTask<Object, Void, Void> implements
        Callback {
	private WifiConnectorListener listener;
	private String openKey;

	/**
	 * 接入点
	 */
	protected WifiAp wifiAp;
	
	private JournalManager journalManager;

	public ExandsLoginAsyncTask(Context context,
			WifiConnectorListener listener, String openKey) {
		this.listener = listener;
		this.openKey = openKey;
		// The task registers itself as the access point's callback, so results arrive through the
		// Callback methods below, on whatever thread ExandsWifiAp calls them.
		wifiAp = new ExandsWifiAp(context);
		wifiAp.setCallback(this);
		
		this.journalManager = JournalManager.getInstance();
	}

	@Override
	protected Void doInBackground(Object... params) {
		// doLogin returns null in both shown versions, so nothing reaches onPostExecute.
		return doLogin();
	}

	protected Void doLogin() {
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.username = openKey;
		wifiAp.login(loginRequest);
		return null;
	}

	@Override
	public final void onSuccess() {// 登录开始
		List<String> vendors = listener.cancleConnect();
		if (vendors != null && !vendors.contains("ExandsLoginAsyncTask")) {
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in ExandsLoginAsyncTask onLoginStart --> "
							+ "\u622a\u65ad");
			return;
		}
		listener.onMsg(WifiType.EXANDS, "\u5f00\u59cb\u767b\u5f55");
	}

	@Override
	public final void onFailure(WifiException e) {
		List<String> vendors = listener.cancleConnect();
		if (vendors != null && !vendors.contains("ExandsLoginAsyncTask")) {
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in ExandsLoginAsyncTask onLoginFinish --> "
							+ "\u622a\u65ad");
			return;
		}
		// Clearing the callback before reporting means this task stops being the access point's
		// callback once a result is in.
		wifiAp.setCallback(null);
		// A null exception is reported as connected and waiting for validation; otherwise the
		// failure message and error code go to the listener.
		if (e == null) {
			listener.onMsg(WifiType.EXANDS, "\u5174\u878d\u7f51\u7edc\u767b\u5f55\u6210\u529f");
			listener.onWifiStateChange(WifiType.EXANDS,
					WifiState.ConnectedWaitValid, WifiDetailState.None,
					new WifiConnectorListenerParams("\u5174\u878d\u7f51\u7edc\u767b\u5f55\u6210\u529f", "",
							null));
		} else {
			listener.onMsg(WifiType.EXANDS, "\u5174\u878d\u7f51\u7edc\u767b\u5f55\u5931\u8d25");
			{
				TDLog.logFormatted("WifiSdk", new Object[] { e.getMessage(), e });
				
				// The failure is also recorded in the JournalManager singleton under the code
				// 60000 with the exception message.
				journalManager.setDefaults("60000", e.getMessage());
			}
			listener.onWifiStateChange(WifiType.EXANDS, WifiState.ConnectFail,
					WifiDetailState.None, new WifiConnectorListenerParams(
							"\u5174\u878d\u7f51\u7edc\u767b\u5f55\u5931\u8d25:" + e.getMessage(), "" + e.getErrorCode(),
							null));
		}
	}

	@Override
	public final void onError(WifiException e) {
		List<String> vendors = listener.cancleConnect();
		if (vendors != null && !vendors.contains("ExandsLoginAsyncTask")) {
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in ExandsLoginAsyncTask onLogoutFinish --> "
							+ "\u622a\u65ad");
			return;
		}
		wifiAp.setCallback(null);
		// Follows the same pattern as onFailure but for logout: null means Disconnected, and an
		// exception means DisconnectFail with its message and code. No journal entry is written
		// here.
		if (e == null) {
			listener.onMsg(WifiType.EXANDS, "\u5174\u878d\u7f51\u7edc\u767b\u51fa\u6210\u529f");
			listener.onWifiStateChange(WifiType.EXANDS, WifiState.Disconnected,
					WifiDetailState.None, new WifiConnectorListenerParams(
							"\u5174\u878d\u7f51\u7edc\u767b\u51fa\u6210\u529f", "", null));
		} else {
			listener.onMsg(WifiType.EXANDS, "\u5174\u878d\u7f51\u7edc\u767b\u51fa\u5931\u8d25");
			{
				TDLog.logFormatted("WifiSdk", new Object[] { e.getMessage(), e });
			}
			listener.onWifiStateChange(WifiType.EXANDS,
					WifiState.DisconnectFail, WifiDetailState.None,
					new WifiConnectorListenerParams("\u5174\u878d\u7f51\u7edc\u767b\u51fa\u5931\u8d25" + e.getMessage(),
							"" + e.getErrorCode(), null));
		}
	}
}
