/*
 * Base for WiFi access-point handlers that holds the application context and one outcome callback.
 * notifySuccess, notifyFailure and notifyError post messages to a handler bound to the main
 * looper, so callback methods run on the main thread in posting order, whichever thread reports.
 * disconnect drops the system WiFi connection and then reports an error with a null exception.
 * isLogined blocks on an HTTP probe, up to both 10 second timeouts, and returns true only when the
 * probe gets a 200 answer.
 */
package com.pingan.pinganwificore.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pingan.pinganwificore.util.TDLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractWifiAp implements WifiAp {
	public Context context;

	/**
	 * Never null: setCallback replaces null with EMPTY, so the handler can call it without a
	 * check.
	 */
	protected WifiAp.Callback callback = WifiAp.Callback.EMPTY;

	private boolean logEnabled = true;

	public AbstractWifiAp(Context context) {
		// Only the application context is kept, so a short-lived context passed in is not held for
		// this object's lifetime.
		this.context = context.getApplicationContext();
	}

	@Override
	public void disconnect() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wm.disconnect();
		// Listeners receive onError with a null exception here, delivered later on the main
		// thread.
		notifyError(null);
	}

	@Override
	public void login(LoginRequest request) {
		// This default calls the callback directly rather than through the handler, so the failure
		// arrives at once on the caller's thread.
		callback.onFailure(new WifiException(new UnsupportedOperationException()));
	}

	@Override
	public final void setCallback(Callback callback) {
		this.callback = callback == null ? WifiAp.Callback.EMPTY : callback;
	}

	protected static void logError(Throwable e) {
		TDLog.logError("WifiAp", e.getMessage(), e);
	}

	protected final void log(String message) {
		if (logEnabled) {
			TDLog.printDebug("WifiAp", message);
		}
	}

	public final void notifyError(WifiException exception) {
		handler.sendMessage(handler.obtainMessage(NOTIFY_TYPE_ERROR, exception));
	}

	public final void notifyFailure(WifiException exception) {
		handler.sendMessage(handler.obtainMessage(NOTIFY_TYPE_FAILURE, exception));
	}

	public final void notifySuccess() {
		handler.sendMessage(handler.obtainMessage(NOTIFY_TYPE_SUCCESS));
	}

	/**
	 * 检测是否已经成功认证
	 */
	public final boolean isLogined() {
		HttpURLConnection conn = null;
		String url = "http://www.baidu.com";
		boolean result = false;
		try {
			log("isLogined url:" + url);

			TDLog.printDebug("AbstractWifiAp", "isLogined url:" + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// With redirects off, a portal that redirects to its login page yields a 3xx code
			// rather than the portal page's own 200.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			conn.connect();
			int rspCode = conn.getResponseCode();
			try {
				// Only the status code matters, so any failure while closing the body is ignored.
				conn.getInputStream().close();
			} catch (Exception e) {
			}

			log("isLogined ResponseCode:" + rspCode);
			TDLog.printDebug("AbstractWifiAp", "isLogined ResponseCode:" + rspCode);
			// 204, 3xx and every other code give false, as does any IOException.
			if (rspCode == 200) {
				result = true;
			}
		} catch (IOException e) {
			logError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Created as a field initializer, so it exists before any subclass constructor body can call a
	 * notify method.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFY_TYPE_ERROR:
				callback.onError((WifiException) msg.obj);
				break;
			case NOTIFY_TYPE_FAILURE:
				callback.onFailure((WifiException) msg.obj);
				break;
			case NOTIFY_TYPE_SUCCESS:
				callback.onSuccess();
				break;

			default:
				break;
			}
		};
	};

	private static final int NOTIFY_TYPE_ERROR = 2;
	private static final int NOTIFY_TYPE_FAILURE = 1;
	private static final int NOTIFY_TYPE_SUCCESS = 0;

}
