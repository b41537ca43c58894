/*
 * Runs a FengChuanWifiAp login on a background thread and turns the access point's callbacks into
 * WifiConnectorListener state changes. The constructor registers this task as the access point's
 * callback, and doInBackground calls performLogin, which a subclass may override. Results arrive
 * through onFailure for login and onError for logout, where a null WifiException means the step
 * succeeded. Before reporting, each handler calls listener.cancleConnect and drops the result when
 * the returned list exists but does not contain this class's name.
 */
package com.pingan.pinganwificore.connector.fengchuan;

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

///
/// 异步连接WIFI
//
public class FengChuanLoginAsyncTask extends AsyncTask<Object, Object,Void> implements Callback {
    private WifiConnectorListener listener;
    protected WifiAp wifiAp;
    private JournalManager journal;
	private String openId;
	private String openKey;
    
    public FengChuanLoginAsyncTask(Context context, WifiConnectorListener listener, String openId, String openKey) {
        this.listener = listener;
        this.openId = openId;
        this.openKey = openKey;
        wifiAp = new FengChuanWifiAp(context);
        // Registered before login so that callbacks from the access point reach this task; each
        // result handler clears it again.
        wifiAp.setCallback(this);
        journal = JournalManager.getInstance();
    }

    
    @Override
    protected Void doInBackground(Object... params) {
        // Returns null because the outcome is delivered through the callbacks, not through
        // onPostExecute.
        return this.performLogin();
    }
    
    protected Void performLogin() {
        LoginRequest loginRequest = new LoginRequest();
        // openId is sent as the password and openKey as the token.
        loginRequest.password = this.openId;
        loginRequest.token = this.openKey;
        wifiAp.login(loginRequest);
		return null;
    }
    
    @Override
    public final void onSuccess() {
    	
    }

	@Override
	public final void onFailure(WifiException t) {
		// Cleared first, so this task is detached even when the result is dropped below.
		wifiAp.setCallback(null);
		if (t != null) {
			List<String> failInfo = listener.cancleConnect();
	    	if(failInfo != null && !failInfo.contains("FengChuanLoginAsyncTask")){
	    		TDLog.printDebug("WifiSdk","cancleconnect called in FengChuanLoginAsyncTask onLoginFinish --> 截断");
	    		return;
	    	}
	    	// Records stream number 60000 with the error message in the journal before the failure
	    	// is reported.
	    	String streamNo = "60000";
            journal.setDefaults(streamNo, t.getErrorMessage());
            String title = "";
            String message = "丰川登录失败"+(t.getErrorMessage() == null?"":":"+t.getErrorMessage());
            listener.onWifiStateChange(WifiType.FENG_CHUAN,
                    WifiState.ConnectFail, WifiDetailState.None, new WifiConnectorListenerParams(
                            message, title, null));
		} else {
			List<String> failInfo = listener.cancleConnect();
	    	if(failInfo != null && !failInfo.contains("FengChuanLoginAsyncTask")){
	    		TDLog.printDebug("WifiSdk","cancleconnect called in FengChuanLoginAsyncTask onLoginFinish --> 截断");
	    		return;
	    	}
			// Success is reported as ConnectedWaitValid, not as a final connected state.
			listener.onWifiStateChange(WifiType.FENG_CHUAN, WifiState.ConnectedWaitValid,
	                WifiDetailState.None,
	                new WifiConnectorListenerParams("", "", null));
		}
	}
    
    @Override
    public final void onError(WifiException t) {
    	// Unlike onFailure, the cancel check runs before the callback is cleared, so a dropped
    	// result leaves the callback registered.
    	List<String> failInfo = listener.cancleConnect();
    	if(failInfo != null && !failInfo.contains("FengChuanLoginAsyncTask")){
    		TDLog.printDebug("WifiSdk","cancleconnect called in FengChuanLoginAsyncTask onLogoutFinish --> 截断");
    		return;
    	}
        wifiAp.setCallback(null);
        if (t != null) {
        	// A null error message adds nothing after the base text; otherwise the message is
        	// appended after a colon.
        	String message = "丰川登出失败"+(t.getErrorMessage() == null?"":":"+t.getErrorMessage());
            String title = "";
            listener.onWifiStateChange(WifiType.FENG_CHUAN,
                    WifiState.DisconnectFail, WifiDetailState.None, new WifiConnectorListenerParams(
                            message, title, null));
        } else {
            listener.onWifiStateChange(WifiType.FENG_CHUAN, WifiState.Disconnected,
                    WifiDetailState.None,
                    new WifiConnectorListenerParams("丰川下线成功", "", null));
        }
    }
}
