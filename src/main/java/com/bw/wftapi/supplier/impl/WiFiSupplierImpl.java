/*
 * Runs the hotspot connect flow as a chain of messages handled by MyHandler. connect() posts
 * REQUEST_CARD, and a worker thread requests a card; success leads to START_SESSION, which runs
 * the session task, then LINK_AP_SECCESS, which runs the AP login, then LOGIN_AP_SECCESS. That
 * last step stores "WifiStatic" = 2, starts a countdown to logout based on the balance, and
 * uploads a connection log. Each failure step reports a numeric code through
 * callback.onConnectFail. Worker threads hand results back only by posting messages. The handler,
 * callback, apRes, balance, openId and preferences are static and shared by all steps, so init()
 * must run before any other call.
 */
package com.bw.wftapi.supplier.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.callback.LoginResultListener;
import com.bw.wftapi.callback.RequestCardCallback;
import com.bw.wftapi.callback.SessionResultListener;
import com.bw.wftapi.callback.SsidResultListener;
import com.bw.wftapi.core.Carrier;
import com.bw.wftapi.core.ConnectSessionTask;
import com.bw.wftapi.core.LogcatRecorder;
import com.bw.wftapi.core.Logger;
import com.bw.wftapi.core.SessionState;
import com.bw.wftapi.core.WifiApFinder;
import com.bw.wftapi.http.task.ApConnectTask;
import com.bw.wftapi.http.task.ApiCallTask;
import com.bw.wftapi.http.task.LogoutTask;
import com.bw.wftapi.http.task.SsidRequestThread;
import com.bw.wftapi.http.task.UploadLogTask;
import com.bw.wftapi.db.LoginLogManager;
import com.bw.wftapi.operator.network.CardRequester;
import com.bw.wftapi.supplier.WiFiConnectCallback;
import com.bw.wftapi.supplier.WiFiSupplier;
import com.bw.wftapi.wifi.OpenDataPrefs;
import com.bw.wftapi.wifi.WiFiServiceManager;
import com.bw.wftapi.wifi.WifiHelper;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.codec.JsonEncoder;
import com.quavivel.proto.req.LoginResult;
import com.quavivel.proto.req.LoginStatus;
import com.quavivel.proto.req.UploadInfo;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.WIFI_600Model;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class WiFiSupplierImpl implements WiFiSupplier {
	/**
	 * Message codes dispatched in MyHandler.handleMessage; each one is either a step of the
	 * connect flow or a failure outcome.
	 */
	public static final int INTI_SUPPORT_SSID = 1000;
	public static final int FAIL_BAD_OPENID = 1001;
	public static final int REQUEST_CARD = 1002;
	public static final int FAIL_ACQUIRECARD = 1003;
	public static final int NO_INTERNET = 1004;
	public static final int START_SESSION = 1005;
	public static final int LINK_AP_FAIL = 1006;
	public static final int LINK_AP_SECCESS = 1007;
	public static final int LOGIN_AP_FAIL = 1008;
	public static final int LOGIN_AP_SECCESS = 1009;
	public static final int LOGOUT_AP = 1010;
	public static final int NETWORK_CHANGER = 1011;
	public static final int FIRST_UPLOAD_LOG = 1012;
	public static final int UPLOAD_LOGIN_LOG = 1013;
	public static final int NO_SUPPORT_SSID = 1015;
	public static final int FAIL_EXCEPTION = 1099;
	/**
	 * Kept so cancel() and release() can release whichever task is in progress.
	 */
	private static ConnectSessionTask sessionTask;
	/**
	 * Assigned on the handler thread and read by cancel() or release(), which may run on another
	 * thread.
	 */
	private static volatile CardRequester requestCardTask;
	private static ApConnectTask loginTask;

	/**
	 * Remaining time in seconds from the card response; the countdown multiplies it by 1000.
	 */
	private static long balance;
	private static APRes apRes;
	private static String openId;
	private static WiFiConnectCallback callback;
	static MyHandler handler;
	private static boolean debug = false;
	private Context mContext;
	private static SharedPreferences sharedPrefs;

	private Timer timer = new Timer();
	private TimerTask timerTask;
	private static String logoutUrl;
	/**
	 * Set to 1 while connecting, 2 after a successful AP login, and 0 when idle or after a
	 * failure; it is not persisted.
	 */
	private int wifiState = 0;
	/**
	 * Lets UPLOAD_LOGIN_LOG start only one upload until a successful FIRST_UPLOAD_LOG resets it to
	 * 0.
	 */
	public static int uploadLogCounter = 0;

	/**
	 * The handler is created before INTI_SUPPORT_SSID is posted, and preferences are loaded before
	 * any handler case reads them. setDebug(true) must come before this call for logcat recording
	 * to start.
	 */
	public void init(Context context, WiFiConnectCallback wifiCallback) {
		callback = wifiCallback;
		mContext = context;
		handler = new MyHandler();
		if (debug) {
			LogcatRecorder.getInstance(context).start();
		}
		ObjectCodec.setLogger(new com.quavivel.proto.Logger() {
			public void info(String msg) {
				Logger.info("HttpWrapUtils", msg);
			}

			public void exception(String msg, Throwable e) {
				Logger.warn("HttpWrapUtils", msg + " - " + e.getMessage());
			}
		});
		WiFiServiceManager.getInstance().start(context);
		sharedPrefs = OpenDataPrefs.getPrefs();
		handler.sendEmptyMessage(INTI_SUPPORT_SSID);
	}

	public int checkWiFiAvailable() {
		return WifiHelper.getInstance().getSignal();
	}

	/**
	 * Affects only the init() calls made after it.
	 */
	public void setDebug(boolean debug) {
		WiFiSupplierImpl.debug = debug;
	}

	public String[] getSupportSsid() {
		return WifiApFinder.getSupportSsid();
	}

	/**
	 * Returns the persisted "WifiStatic" value (0 or 2 as written here) only while the current
	 * SSID is supported; otherwise it returns 0.
	 */
	public int checkWiFiState() {
		int wifiint = 0;
		if (AppSession.getInstance().isSupportedSsid(WifiHelper.getInstance().getCurrentSsid())) {
			wifiint = sharedPrefs.getInt("WifiStatic", 0);
		}
		Logger.info("WiFiSupplierImpl", "----wifiint" + wifiint);
		return wifiint;
	}

	/**
	 * A null or empty openid fails at once with FAIL_BAD_OPENID. Otherwise the credentials are
	 * stored in AppSession, state 1 is reported, and REQUEST_CARD is posted.
	 */
	public void connect(String openid, String openKey, String ssid) {
		Logger.info("WiFiSupplierImpl", "go connect");
		SessionState.connectTime = System.currentTimeMillis();
		setWifiState(1);
		openId = openid;
		AppSession.getInstance().setSsid(ssid);
		if (openId == null || "".equals(openId)) {
			setWifiState(0);
			handler.sendEmptyMessage(FAIL_BAD_OPENID);
		} else {
			AppSession.getInstance().setOpenId(openId);
			AppSession.getInstance().setOpenKey(openKey);
			if (callback != null) {
				callback.onConnectStateChange(1);
			}
			handler.sendEmptyMessage(REQUEST_CARD);
		}
	}

	/**
	 * Stops the balance countdown first so it cannot post LOGOUT_AP during this logout; the result
	 * arrives through onDisconnectResult.
	 */
	public void disconnect() {
		Logger.info("WiFiSupplierImpl", "go disconnect");
		if (timerTask != null)
			timerTask.cancel();
		logout();
	}

	/**
	 * Only a REQUEST_CARD still queued is removed; if the card step has already started, its
	 * worker thread keeps running. Returns false if any step throws.
	 */
	public boolean cancel() {
		try {
			if (handler != null) {
				handler.removeMessages(REQUEST_CARD);
			}
			if (sessionTask != null) {
				sessionTask.release();
			}
			if (requestCardTask != null) {
				requestCardTask.release();
			}
			if (loginTask != null) {
				loginTask.release();
			}
			setWifiState(0);
			AppSession.getInstance().setCsid(null);
			// Wakes one thread waiting on WifiHelper.lock, if one is waiting.
			synchronized (WifiHelper.lock) {
				WifiHelper.lock.notify();
			}
			WifiHelper.getInstance().removeSavedNetworks();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The callback is cleared first, so no later handler step reports to it. A server logout runs
	 * only when logged in (state 2); otherwise the session is cleared locally.
	 */
	public void release() {
		Logger.info("WiFiSupplierImpl", "go release");
		callback = null;
		if (handler != null) {
			handler.removeMessages(REQUEST_CARD);
		}
		if (sessionTask != null) {
			sessionTask.release();
		}
		if (requestCardTask != null) {
			requestCardTask.release();
		}
		if (loginTask != null) {
			loginTask.release();
		}

		WiFiServiceManager.getInstance().onDestroy();
		if (getWifiState() == 2) {
			logout();
		} else {
			setWifiState(0);
			AppSession.getInstance().setCsid(null);
			WifiHelper.getInstance().removeSavedNetworks();
		}
		// A cancelled Timer accepts no new tasks, so a new one is ready for the balance countdown
		// of a login after the next init.
		if (timer != null)
			timer.cancel();
		timer = new Timer();

	}

	/**
	 * The listener resets the CSID, the saved networks, "WifiStatic" and wifiState, then reports
	 * success only when the result is 1. The URL comes from the "logoutUrl" preference, falling
	 * back to the static field when that key is absent.
	 */
	private void logout() {
		ApiCallTask logoutTask = new ApiCallTask(mContext, false, new LogoutTask.LogoutListener() {
			public void onFinished(int result) {
				Logger.info("WiFiSupplierImpl", "clear WiFiConfig info!!!");
				AppSession.getInstance().setCsid(null);
				WifiHelper.getInstance().removeSavedNetworks();
				SharedPreferences.Editor edit = WiFiSupplierImpl.sharedPrefs.edit();
				edit.putInt("WifiStatic", 0);
				edit.commit();
				wifiState = 0;

				if (result == 1) {
					if (callback != null) {
						callback.onDisconnectResult(true);
					}
				} else if (callback != null) {
					callback.onDisconnectResult(false);
				}
			}
		});
		int carrier = Carrier.UNKNOWN.getValue();
		// Same match as in DisConnectMgr: the carrier name is compared with the session SSID,
		// ignoring case; with no match the value stays UNKNOWN.
		for (Carrier c : Carrier.getCarriers()) {
			if (c.toString().equalsIgnoreCase(AppSession.getInstance().getSsid())) {
				carrier = c.getValue();
				break;
			}
		}
		logoutTask.execute(new String[] { String.valueOf(carrier), sharedPrefs.getString("logoutUrl", logoutUrl) });
	}

	public static MyHandler getMyHandler() {
		return handler;
	}

	public class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Runnable r;
			switch (msg.what) {
			// The supported SSID list is fetched on its own thread and stored under "SSIDS" only
			// when the result is non-null.
			case INTI_SUPPORT_SSID:
				SsidResultListener requestSsidCallBack = new SsidResultListener() {

					public void onRequestSsidResult(String ssids) {
						if (ssids != null) {
							sharedPrefs.edit().putString("SSIDS", ssids).commit();
							Logger.debug("WiFiSupplierImpl", ssids);
						}
					}
				};
				SsidRequestThread ssidRequestTask = new SsidRequestThread(mContext, requestSsidCallBack);
				ssidRequestTask.start();
				break;
			case FAIL_BAD_OPENID:
				if(callback!=null){
					callback.onConnectFail(10001,openId,AppSession.getInstance().getSsid());
				}
				break;
			case REQUEST_CARD:
				RequestCardCallback requestCardCallBack = new RequestCardCallback() {

					public void onRequestCardResult(Integer result, WIFI_600Model wifiModel) {
						// Result 0 means success. The others map to messages as follows: -2 to
						// NO_INTERNET, -1 to NO_SUPPORT_SSID, 502 to FAIL_BAD_OPENID, and any
						// other value to FAIL_ACQUIRECARD.
						if (result.intValue() == 0) {
							apRes = wifiModel.getApRes();
							SharedPreferences.Editor edit = WiFiSupplierImpl.sharedPrefs.edit();
							// Writes the "LinkSSID" and "CSID" keys, the same key names
							// DisConnectMgr reads.
							edit.putString("LinkSSID", apRes.getAp().getSsid());
							edit.putString("CSID", wifiModel.getCsid());
							edit.putInt("initConfigLinkTimeOut", wifiModel.getInitLinkTimeOut());
							edit.commit();
							balance = apRes.getRes().getBalance();
							AppSession.getInstance().setCsid(wifiModel.getCsid());
							AppSession.getInstance().setBalance(wifiModel.getApRes().getRes().getBalance());
							// apRes and balance are set before this message, so START_SESSION and
							// the later countdown read the new values.
							handler.sendEmptyMessage(START_SESSION);
						} else {
							setWifiState(0);
							if (result.intValue() == -2) {
								handler.sendEmptyMessage(NO_INTERNET);
							} else if (result.intValue() == -1) {
								handler.sendEmptyMessage(NO_SUPPORT_SSID);
							} else if(result.intValue()==502){
								handler.sendEmptyMessage(FAIL_BAD_OPENID);
							}else {
								handler.sendEmptyMessage(FAIL_ACQUIRECARD);
							}
						}
					}
				};
				// The request object is created on the handler thread so cancel() or release() can
				// release it before the worker thread runs.
				final CardRequester cardRequester = new CardRequester(requestCardCallBack);
				requestCardTask = cardRequester;
				// The card request blocks, so it runs off the handler thread; any Throwable
				// becomes FAIL_EXCEPTION.
				r = new Runnable() {
					public void run() {
						try {
							cardRequester.requestCard(mContext, AppSession.getInstance().getSsid());
						} catch (Throwable e) {
							setWifiState(0);
							handler.sendEmptyMessage(FAIL_EXCEPTION);
						}
					}
				};
				new Thread(r).start();
				break;
			case FAIL_ACQUIRECARD:
				if(callback!=null){
					callback.onConnectFail(10004,openId,AppSession.getInstance().getSsid());
				}
				break;
			case NO_INTERNET:
				if(callback!=null){
					callback.onConnectFail(10005,openId,AppSession.getInstance().getSsid());
				}
				break;
			case NO_SUPPORT_SSID:
				if(callback!=null){
					callback.onConnectFail(10003,openId,AppSession.getInstance().getSsid());
				}
				break;
			case START_SESSION:
				// State 2 passed to onConnectStateChange marks the session step; the card step
				// reported 1.
				setWifiState(1);
				if (callback != null) {
					callback.onConnectStateChange(2);
				}
				SessionResultListener sessionCallBack = new SessionResultListener() {

					public void onSessionResult(int result) {
						if (result == 0) {
							handler.sendEmptyMessage(LINK_AP_SECCESS);
						} else {
							setWifiState(0);
							handler.sendEmptyMessage(LINK_AP_FAIL);
						}
					}
				};
				r = new Runnable() {
					public void run() {
						try {
							sessionTask = new ConnectSessionTask(mContext, apRes, sessionCallBack);
							sessionTask.execute();
						} catch (Throwable e) {
							setWifiState(0);
							handler.sendEmptyMessage(FAIL_EXCEPTION);
						}
					}
				};
				new Thread(r).start();
				break;
			// Removes the saved networks, reports the failure, then uploads a log with
			// loginSuccess false.
			case LINK_AP_FAIL:
				WifiHelper.getInstance().removeSavedNetworks();
				if (callback != null) {
					callback.onConnectFail(10007,openId,AppSession.getInstance().getSsid());
				}
				uploadLoginLog(mContext, false);
				break;
			case LINK_AP_SECCESS:
				if (callback != null) {
					// Step 3 is reported before the AP login starts on a worker thread.
					callback.onConnectStateChange(3);
				}

				LoginResultListener loginCallBack = new LoginResultListener() {

					public void onLoginResult(int result) {
						if (result == 0) {
							setWifiState(2);
							handler.sendEmptyMessage(LOGIN_AP_SECCESS);
						} else {
							setWifiState(0);
							handler.sendEmptyMessage(LOGIN_AP_FAIL);
						}
					}
				};
				r = new Runnable() {
					public void run() {
						try {
							loginTask = new ApConnectTask(mContext, apRes, loginCallBack);
							loginTask.connectToAp();
						} catch (Throwable e) {
							setWifiState(0);
							handler.sendEmptyMessage(FAIL_EXCEPTION);
						}
					}
				};
				new Thread(r).start();
				break;
			case LOGIN_AP_FAIL:
				WifiHelper.getInstance().removeSavedNetworks();
				if (callback != null) {
					callback.onConnectFail(10002,openId,AppSession.getInstance().getSsid());
				}
				uploadLoginLog(mContext, false);
				break;
			case LOGIN_AP_SECCESS:
				// The logout URL is saved so logout() can still find it through the "logoutUrl"
				// preference after a restart.
				logoutUrl = AppSession.getInstance().getLogoutUrl();
				SharedPreferences.Editor edit = WiFiSupplierImpl.sharedPrefs.edit();
				edit.putString("logoutUrl", logoutUrl != null ? logoutUrl : null);
				edit.putInt("WifiStatic", 2);
				edit.commit();
				if (callback != null) {
					callback.onConnectSuccess(openId,AppSession.getInstance().getSsid(),AppSession.getInstance().getBalance());
				}

				// The result of this call is ignored by its empty listener.
				new LogoutTask(mContext, AppSession.getInstance().getUid(), AppSession.getInstance().getCsid(), logoutUrl, new LogoutTask.LogoutListener() {

					public void onFinished(int result) {
					}
				}).execute(new String[0]);
				Logger.info("WiFiSupplierImpl", "剩余时长：" + balance);
				final long startTime = System.currentTimeMillis();
				// For example, a balance of 3600 gives 3,600,000 ms. The task runs every second,
				// starting after 10 ms. Once elapsed time reaches 3,540,000 ms, (3,600,000 -
				// 3,540,000) / 1000 = 60 and it fires. A balance of 60 or less fires on the first
				// run.
				final long durationMillis = balance * 1000;
				// Logs out once less than a minute of the remaining time is left.
				timerTask = new TimerTask() {
					public void run() {
						try {
							long showTime = System.currentTimeMillis() - startTime;
							if ((durationMillis - showTime) / 1000 <= 60) {
								// Inside the anonymous TimerTask, this resolves to
								// TimerTask.cancel(), which stops only this countdown and not the
								// outer cancel().
								cancel();
								handler.sendEmptyMessage(LOGOUT_AP);
							}
						} catch (Throwable e) {
							handler.sendEmptyMessage(FAIL_EXCEPTION);
						}
					}
				};

				timer.schedule(timerTask, 10, 1000);

				uploadLoginLog(mContext, true);
				break;
			case LOGOUT_AP:
				// The state is reset before logout() so the listener's later reset meets a state
				// that is already 0.
				wifiState = 0;
				SharedPreferences.Editor editor = WiFiSupplierImpl.sharedPrefs.edit();
				editor.putInt("WifiStatic", 0);
				editor.commit();
				if (timerTask != null)
					timerTask.cancel();
				logout();
				break;
			case FAIL_EXCEPTION:
				if (callback != null) {
					callback.onConnectFail(10099,openId,AppSession.getInstance().getSsid());
				}
				break;
			// Acts only when the persisted state is 2 and the session SSID is supported. It clears
			// the state locally and reports onConnectActionChange(1) without a server logout.
			case NETWORK_CHANGER:
				String ssid = AppSession.getInstance().getSsid();
				int wifiint = sharedPrefs.getInt("WifiStatic", 0);
				if ((wifiint == 2) && (AppSession.getInstance().isSupportedSsid(ssid))) {
					if (timerTask != null) {
						timerTask.cancel();
					}
					Logger.info("WiFiSupplierImpl", "netWork changer, callback onConnectActionChange");
					setWifiState(0);
					SharedPreferences.Editor edit1 = WiFiSupplierImpl.sharedPrefs.edit();
					edit1.putInt("WifiStatic", 0);
					edit1.commit();
					if (callback != null) {
						callback.onConnectActionChange(1);
					}
					WifiHelper.getInstance().removeSavedNetworks();
				}
				break;
			// Uploads the entry list from msg.obj with the login flag from the bundle. Only result
			// 0 resets the counter and posts UPLOAD_LOGIN_LOG.
			case FIRST_UPLOAD_LOG:
				LogoutTask.LogoutListener uploadLogCallBack = new LogoutTask.LogoutListener() {
					public void onFinished(int result) {
						if (result == 0) {
							uploadLogCounter = 0;
							WiFiSupplierImpl.handler.sendEmptyMessage(UPLOAD_LOGIN_LOG);
						}
					}
				};
				new UploadLogTask(mContext, (List) msg.obj, true, msg.getData().getBoolean("isLoginSeccess"),uploadLogCallBack).execute(new String[0]);
				break;
			case UPLOAD_LOGIN_LOG:
				Logger.debug("WiFiSupplierImpl","accept upload log message==");
				// The counter lets one upload start, and the next start waits for a
				// FIRST_UPLOAD_LOG success. This upload passes a null list and a false first flag,
				// and the stored login log is cleared whatever error code comes back.
				if (uploadLogCounter==0) {
					Logger.debug("WiFiSupplierImpl","start upload log==");
					uploadLogCounter++;
					new UploadLogTask(mContext, null, false, true, new LogoutTask.LogoutListener() {
						
						@Override
						public void onFinished(int errorCode) {
							LoginLogManager.clearLoginLog();
							
						}
					}).execute(new String[0]);
				}
				break;
			}
		}
	}

	/**
	 * Not persisted; the "WifiStatic" preference is written separately by the handler cases.
	 */
	public void setWifiState(int wifiState) {
		this.wifiState = wifiState;
	}

	public int getWifiState() {
		return wifiState;
	}

	// Builds the connection log entry and hands it to the handler for upload.
	private void uploadLoginLog(Context context, boolean loginSuccess) {
		// The info field is comma-separated session values, then a "position:" section with
		// pipe-separated fields.
		LoginResult lr = new LoginResult();
		LoginStatus status = new LoginStatus();
		Vector<LoginStatus> statusList = new Vector<LoginStatus>();
		status.setInfo(SessionState.ssid + "," + SessionState.ip + "," + 
						SessionState.connectTime + "," + SessionState.duration + "," + SessionState.status + "," + 
						SessionState.errorCode + "," + "position:" + "10009" + "|" + "9.2.1.11" + "|" + 
						SessionState.model + "|" + SessionState.osVersion);
		status.setDetail(SessionState.detail);
		statusList.add(status);
		lr.setTs(System.currentTimeMillis());
		lr.setStatusList(statusList);
		String loginResultJson = null;
		try {
			// If encoding throws, the data stays null and the entry is still queued for upload.
			loginResultJson = new JsonEncoder().encode(lr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<UploadInfo> uploadInfos = new Vector<UploadInfo>();
		UploadInfo info = new UploadInfo();
		info.setUid(AppSession.getInstance().getUid());
		info.setCsid(AppSession.getInstance().getCsid());
		info.setTag("dl");
		info.setData(loginResultJson);
		uploadInfos.add(info);

		// The upload runs in FIRST_UPLOAD_LOG on the handler, so init() must already have created
		// the handler.
		Message msg = Message.obtain();
		msg.what = FIRST_UPLOAD_LOG;
		msg.obj = uploadInfos;
		Bundle b = new Bundle();
		   b.putBoolean("isLoginSeccess", loginSuccess);
		
		   msg.setData(b);
		handler.sendMessage(msg);
	}
}
