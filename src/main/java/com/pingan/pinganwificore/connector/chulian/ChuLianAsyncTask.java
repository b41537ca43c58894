/*
 * Runs the vendor SDK login or logout on a background thread, choosing the action by the first
 * string of the argument array. A login with a non-empty province connects with ssid, country,
 * province and city, then gives the full address to the callback; otherwise it sends only the
 * ssid. Errors are logged and swallowed.
 */
package com.pingan.pinganwificore.connector.chulian;

import android.content.Context;
import android.os.AsyncTask;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.util.BasicHttpClient;
import com.pingan.pinganwificore.util.TDLog;
import com.evtatix.demo.sdk.WifiinSDK;

/**
 * 处理初联网相关的一系列耗时操作
 */
public class ChuLianAsyncTask extends AsyncTask {

	private Context context;
	private WifiConnectorListener listener;
	private BasicHttpClient httpClient = null;
	private MyIWifiinWifiCallback callback;

	public ChuLianAsyncTask(Context context, WifiConnectorListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground, so the callback exists by the time
		// connect receives it.
		callback = new MyIWifiinWifiCallback(context, listener);
	}

	@Override
	protected Object doInBackground(Object ... args) {
		return connectOrDisconnect((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	/**
	 * Login expects ten strings in this order: action, ssid, country, province, city, district,
	 * street, street number, latitude, longitude; an empty array does nothing.
	 */
	private Void connectOrDisconnect(String... args) {
		try {
			httpClient = new BasicHttpClient();
			// args[0] 为操作标识 "login" 或 "logout"
			if (args.length != 0) {
				if (args[0].equals("login")) {
					TDLog.logObject("=====ChuLianAsyncTask0=====" + args[0]);
					
					// The full connect runs only when a province (args[3]) is known. Otherwise
					// only the SSID is sent.
					if (args[3] != null && !"".equals(args[3])) {
						TDLog.logObject("=====ChuLianAsyncTask1=====" + args[1]);
						TDLog.logObject("=====ChuLianAsyncTask2=====" + args[2]);
						// 3=第四个参数（即args[3]），索引为3，为省份；
						TDLog.logObject("=====ChuLianAsyncTask3=====" + args[3]);
						// 4=第五个参数（即args[4]），索引为4，为城市；
						TDLog.logObject("=====ChuLianAsyncTask4=====" + args[4]);
						WifiinSDK.getInstance(context).connect(args[1], args[2], args[3], args[4], callback);
						// Reorders the values to country, province, district, city, so args[5]
						// goes third and args[4] goes fourth.
						callback.setAddressByConnectSuccess(args[2], args[3], args[5], args[4], args[6], args[7], args[8], args[9]);
					}else{
						TDLog.logObject("=====ssid=====" + args[1]);
						WifiinSDK.getInstance(context).connect(args[1], "", "", "", callback);
					}
				} else if (args[0].equals("logout")) {
					WifiinSDK.getInstance(context).disConnect();
				}
			}
		} catch (Exception e) {
			// This also catches index errors from a short login array and the failure from a null
			// action.
			TDLog.logObject("ChuLianAsyncTask " + (args.length != 0 ? args[0] : "") + " failed: " + e);
		}
		
		return null;
	}

}
