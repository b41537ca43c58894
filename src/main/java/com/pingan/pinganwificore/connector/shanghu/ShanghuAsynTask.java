/*
 * Runs a merchant Wi-Fi login off the main thread. onPreExecute prepares the WifiEngine singleton,
 * and doInBackground unpacks the string arguments and calls connectCommerce. A handler then
 * reports StartLogin to the listener, unless the listener's cancleConnect list says the connection
 * was cut off.
 */
package com.pingan.pinganwificore.connector.shanghu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.WifiEngine;

import java.util.List;

public class ShanghuAsynTask extends AsyncTask {
	private  final String tag="ShanghuAsynTask";
	WifiConnectorListener listener;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			TDLog.logObject("MyIWifiinWifiCallback msg.what="+msg.what);
			TDLog.printDebug(tag, "cancleconnect called in " + "MyIWifiinWifiCallback" + " handleMessage --> 截断 = " + listener.cancleConnect());
			List<String> callerSList = listener.cancleConnect();
			if(callerSList!=null&&!callerSList.contains("MyIWifiinWifiCallback")){
				TDLog.printDebug(tag, "cancleconnect called in " + "MyIWifiinWifiCallback" + " handleMessage --> 截断");
			return;	
			}
			switch (msg.what) {
			case 10000:
				listener.onWifiStateChange(WifiType.SHANGHU, WifiState.StartLogin,
						WifiDetailState.None,
						new WifiConnectorListenerParams("wifi 正在连接", "", null));
				break;
			}
		};
	};
	/**
	 * 商务WIFI管理类
	 */
	private WifiEngine wifiEngine;
	private WifiManager wifiManager;
	private Context context;
	public ShanghuAsynTask(Context context,WifiConnectorListener listener) {
		this.context=context;
		this.listener=listener;
	}

	@Override
	protected void onPreExecute() {
		wifiEngine = WifiEngine.getInstance();
		wifiEngine.init(context);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Expects params as {action, name, password}; an empty array returns at once.
	 */
	private Void doLoginOrLogout(String... params) {
		if (params.length > 1) {
			TDLog.logObject("params[1]"+params[1]);
		}
		if (params.length == 0) {
			return null;
		}

		if (params[0].equals("login")) {
			
			TDLog.logObject("params[1]"+params[1]);
			TDLog.logObject("params[2]"+params[2]);
			
			try {
				// Waits about two seconds before connectCommerce; an interruption is ignored and
				// the login goes ahead.
				Thread.sleep(2 * 1000);
			} catch (Exception e) {
			}
			wifiEngine.connectCommerce( params[1], params[2]);
			// A zero delay still queues the message, so StartLogin is reported on the handler's
			// thread after connectCommerce returns.
			handler.sendEmptyMessageDelayed(10000, 0);
		} else if (params[0].equals("logout")) {
			
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast works because execute(new String[]{...}) passes that String[] itself as the
		// varargs array.
		return doLoginOrLogout((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	
}
