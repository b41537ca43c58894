/*
 * Runs a hotspot connection on a background thread. connect rejects repeat calls and picks an
 * SSID; connectTo logs in when there is no user id, loads or refreshes carrier accounts, joins the
 * access point, authenticates and then starts a one-second timer. Every failure goes through fail,
 * which reports the code and queues a log upload. Controler's curSsid, isApConnected and
 * notifyParams carry the connection state from connectTo to disConnect and upLoadApInfo. The
 * uploadingLog and uploadingEvents flags are set here just before each upload task is queued, so
 * another task of that kind is not queued while the flag stays set.
 */
package com.evtatix.demo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evtatix.demo.common.util.DeviceUtils2;
import com.evtatix.demo.common.util.JsonUtils;
import com.evtatix.demo.common.util.SharedPrefsStore;
import com.evtatix.demo.core.AppPreferences;
import com.evtatix.demo.core.Constants;
import com.evtatix.demo.entity.ClientAccount;
import com.evtatix.demo.entity.ServiceDate;
import com.evtatix.demo.tools.Logger;
import com.evtatix.demo.tools.LoginParams;
import com.evtatix.demo.tools.SdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wifiin 热点 SDK: 用服务器下发的运营商账号连接 CMCC/ChinaNet/ChinaUnicom 等热点, 连上后
 * 按秒计时(TimerHandler)发心跳、上报接入、定位和事件; 会员绑定; 下线。
 * 连接的进度与错误经 IWifiinWifiCallback 的码报告 (1002..1006, 2001..2026)。
 */
public class WifiinSDK {

	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static WifiinSDK instance;

	final String tag = "WifiinSDK";

	final Context mContext;

	final Controler controler;

	/** 连上后的秒数 */
	volatile int mElapsedSeconds;

	/** 信号搜索任务(心跳失败太久后) */
	HotspotSearchTask mTask;

	/**
	 * Callback of the latest connect call; fail, disConnect and HotspotSearchTask all report to
	 * it.
	 */
	IWifiinWifiCallback mIWifiinWifiCallback;

	/** 日志上传中 */
	volatile boolean uploadingLog;

	/** 事件上传中 */
	volatile boolean uploadingEvents;

	/**
	 * Set true only at the end of a successful connectTo and false in disConnect; it gates
	 * sendHeart and repeat connects.
	 */
	volatile boolean isConnected;

	/**
	 * True while connectTo runs on the executor; cleared in a finally block, so a thrown exception
	 * still allows a later connect.
	 */
	private volatile boolean connecting;

	private IWifiinMemberBindCallback mIWifiinMemberBindCallback;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A cached pool gives each queued task a thread, so uploads, heartbeats and a connection can
	 * run at the same time.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private TimerHandler timerHandler;

	private Timer mTimer;

	private WifiinSDK(Context context) {
		mContext = context;
		controler = new Controler(context);
		try {
			// A failure to read the package's versionName is only logged and does not stop
			// construction.
			AppPreferences.putString(context, "appVersionName",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			Logger.logError(tag, e.toString());
		}
		IntentFilter filter = new IntentFilter(Constants.WIFIIN_SYSTEM_BROADCAST);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Listens for the broadcast that connectTo sends after joining the access point, as well
		// as for network state changes.
		context.registerReceiver(new WifiStateReceiver(this), filter);
	}

	public static synchronized WifiinSDK getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no Activity.
			instance = new WifiinSDK(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 连接热点, 在后台进行, 结果经 callback 报告。hotspot 是要连的 SSID; 不是 SDK 支持的热点时,
	 * 取扫描结果中信号最强的支持热点。省、市用于取该地的账号。
	 */
	public void connect(String hotspot, String country, String province, String city,
			IWifiinWifiCallback callback) {
		// The callback is stored before the duplicate check, so even a rejected call redirects
		// later reports to this callback.
		mIWifiinWifiCallback = callback;
		if (connecting || isConnected) {
			callback.onConnectProgress(1004, "已经在努力连接了,请不要重复点击");
			return;
		}
		// A non-zero carrier id means the SDK supports the SSID; otherwise the strongest supported
		// scan result is used, and null means none was found.
		String ssid = SdkUtils.getCarrierId(hotspot) != 0 ? hotspot : strongestHotspot();
		if (ssid == null) {
			callback.onConnectError(2001, "不是WiFiinSDK支持的热点");
			return;
		}
		connecting = true;
		// Only province and city are saved here; updateAccounts later reads the province back to
		// choose the accounts.
		SdkUtils.saveLocation(mContext, province, "", city, "", "", "", "", 0);
		final String target = ssid;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					connectTo(target);
				} finally {
					connecting = false;
				}
			}
		});
	}

	private void connectTo(String ssid) {
		IWifiinWifiCallback callback = mIWifiinWifiCallback;
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			fail(2002, "当前wifi不可用");
			return;
		}
		// 账号在连上热点之前(仍有网络时)取得
		if (LoginParams.getUserId(mContext) == 0) {
			// A null reply gives error 2014, and a reply whose status is not 1 gives 2019.
			ServiceDate data = login();
			if (data == null || data.getStatus() != 1) {
				fail(data == null ? 2014 : 2019, "没有userid");
				return;
			}
		}
		int isp = SdkUtils.getCarrierId(ssid);
		int accountType = AppPreferences.getInt(mContext, "KEY_LOGINTYPE", 0);
		List<ClientAccount> accounts = SdkUtils.loadLocalAccounts(mContext, isp, accountType, 1);
		// Accounts are fetched when none are stored or when the last update time has expired, then
		// read back from local storage.
		if (accounts.isEmpty() || SdkUtils.isTimeExpired(AppPreferences.getLong(mContext, "KEY_UPDATE_LAST_TIME", 0L))) {
			updateAccounts(isp, accountType);
			accounts = SdkUtils.loadLocalAccounts(mContext, isp, accountType, 1);
		}
		if (accounts.isEmpty()) {
			fail(2026, "获取账号异常");
			return;
		}
		// Only the first stored account is tried.
		ClientAccount account = accounts.get(0);

		callback.onConnectProgress(1002, "正在向运营商请求ip地址");
		controler.curSsid = ssid;
		// If the device is already on this SSID, joining is skipped.
		controler.isApConnected = ssid.equals(getCurrentNetType(mContext));
		if (!controler.isApConnected && controler.joinAp(ssid)) {
			// Polls once a second up to 20 times, about 20 s in all, relying on other code to set
			// isApConnected while it waits.
			for (int i = 0; i < 20 && !controler.isApConnected; i++) {
				sleep(1000);
			}
		}
		if (!controler.isApConnected) {
			fail(2016, "获取ip失败");
			return;
		}
		// Sent only to this package; it matches the filter registered in the constructor.
		mContext.sendBroadcast(new Intent(Constants.WIFIIN_SYSTEM_BROADCAST).setPackage(mContext.getPackageName()));
		int code = controler.authenticate(account);
		// An authentication code of 0 is turned into 2025 when the active network is no longer
		// this SSID.
		if (code == 0 && !ssid.equals(getCurrentNetType(mContext))) {
			code = 2025;
		}
		if (code != 0) {
			// A non-zero code from authenticate is passed on unchanged as the error code.
			fail(code, "认证失败");
			return;
		}
		AppPreferences.putInt(mContext, "AuthAccount", account.getId());
		AppPreferences.putInt(mContext, "AuthAccountType", accountType);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", LoginParams.getUserId(mContext));
		params.put("token", LoginParams.getToken(mContext));
		params.put("ssid", ssid);
		params.put("apid", isp);
		params.put("accountId", account.getId());
		params.put("time", DeviceUtils2.getTime());
		// disConnect copies these params and adds a fresh time for the logout request and the
		// disconnect event.
		controler.notifyParams = params;
		isConnected = true;
		SdkUtils.saveEvent(mContext, "connect", params, DeviceUtils2.getTime());
		Logger.writeLog("connected to " + ssid);
		callback.onConnectSuccess();
		callback.onConnectProgress(1005, "连接成功");
		// The timer starts only after isConnected is true and success has been reported.
		startTimer();
	}

	private void fail(int code, String msg) {
		Logger.writeLog("connect failed: " + code);
		mIWifiinWifiCallback.onConnectError(code, msg);
		// If an upload of this kind is already marked as running, no second one is queued.
		if (!uploadingLog) {
			uploadingLog = true;
			executor.execute(new LogUploadTask(this, mContext));
		}
	}

	/** 向服务器取本地(isp、账号类型、省份)的账号, 加密存入本地; 版本未变时服务器不带账号 */
	private void updateAccounts(int isp, int accountType) {
		Map<String, Object> params = LoginParams.getLoginParams(mContext);
		params.put("userId", LoginParams.getUserId(mContext));
		params.put("token", LoginParams.getToken(mContext));
		params.put("isp", isp);
		params.put("accountType", accountType);
		String province = SdkUtils.getLocationAddress(mContext).getProvince();
		// The province name is mapped to a code through the city-code JSON; an unknown province
		// gives null and a missing one gives "".
		params.put("province", province == null ? "" : JSONObject.parseObject(SdkUtils.getCityCodes()).getString(province));
		params.put("clientAccountsVersion", AppPreferences.getString(mContext, "clientAccountsVersion"));
		ServiceDate data = controler.request("getAccounts", JsonUtils.toJson(params));
		if (data != null && data.getStatus() == 1 && data.getFields() != null) {
			if (data.getFields().getAccounts() != null) {
				// The key joins isp and accountType; for example, isp 2 and type 0 give
				// "localAccount_20".
				SdkUtils.saveStringToDb(mContext, "localAccount_" + isp + accountType,
						SdkUtils.encrypt(data.getFields().getAccounts().toJSONString(), false));
			}
			// The version and time are updated even when no accounts came back, so the expiry
			// check starts again from now.
			AppPreferences.putString(mContext, "clientAccountsVersion", data.getFields().getVersion());
			AppPreferences.putLong(mContext, "KEY_UPDATE_LAST_TIME", System.currentTimeMillis());
		}
	}

	/** 登录服务器, 成功时保存 userId 与 token */
	private ServiceDate login() {
		ServiceDate data = controler.request("login", JsonUtils.toJson(LoginParams.getLoginParams(mContext)));
		LoginParams.saveLoginInfo(mContext, data, true);
		return data;
	}

	/** 下线: 停止计时, 告知服务器释放账号, 断开热点 */
	public void disConnect() {
		// When the device is not connected, only an error is reported and no state is changed.
		if (!isConnected) {
			if (mIWifiinWifiCallback != null) {
				mIWifiinWifiCallback.onDisconnectError("未连接");
			}
			return;
		}
		// The timer is stopped first so that no tick runs after isConnected becomes false.
		stopTimer();
		isConnected = false;
		controler.isApConnected = false;
		// The map is copied so that the updated time does not alter controler.notifyParams.
		Map<String, Object> params = new HashMap<String, Object>(controler.notifyParams);
		params.put("time", DeviceUtils2.getTime());
		// The logout request runs on the calling thread before WiFi is disconnected.
		controler.request("logout", JsonUtils.toJson(params));
		SdkUtils.saveEvent(mContext, "disconnect", params, DeviceUtils2.getTime());
		((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).disconnect();
		if (mIWifiinWifiCallback != null) {
			mIWifiinWifiCallback.onDisconnectSuccess();
			mIWifiinWifiCallback.onConnectProgress(1006, "断开连接成功");
		}
		if (!uploadingEvents) {
			uploadingEvents = true;
			// Upload type 1 marks events sent on disconnect.
			executor.execute(new EventLogUploadTask(this, mContext, 1));
		}
	}

	/** openid 已绑定为本机的会员 */
	public boolean isBind(String openid) {
		// A null openid is never reported as bound.
		return openid != null && openid.equals(AppPreferences.getString(mContext, "KEY_MEMBER"));
	}

	/** 把 openid 绑定为会员(后台激活并登录), 结果经 callback 报告 */
	public void memberBind(String openid, IWifiinMemberBindCallback callback) {
		// MemberBindTask reaches this callback through activateAndLogin.
		mIWifiinMemberBindCallback = callback;
		executor.execute(new MemberBindTask(this, openid));
	}

	/** 以 memberName 为合作方用户: 激活本机, 再登录 */
	void activateAndLogin(String memberName) {
		IWifiinMemberBindCallback callback = mIWifiinMemberBindCallback;
		AppPreferences.putString(mContext, "sdkpartneruserid", memberName);
		ServiceDate activated = controler.request("activate", JsonUtils.toJson(LoginParams.getDeviceParams(mContext)));
		// Login is attempted only when activation returned status 1.
		ServiceDate logged = activated == null || activated.getStatus() != 1 ? null : login();
		if (activated == null) {
			// No reply to activate gives 2014; activation with a status other than 1, or a failed
			// login, gives 2004.
			callback.onFail(2014, "当前网络异常");
		} else if (logged == null || logged.getStatus() != 1) {
			callback.onFail(2004, "绑定失败");
		} else {
			// KEY_MEMBER is written only on success, and it is the value that isBind compares
			// against.
			AppPreferences.putString(mContext, "KEY_MEMBER", memberName);
			callback.onSuccess();
		}
	}

	/** 连上后上报热点及定位地址 */
	public void upLoadApInfo(String nation, String province, String city, String district, String street,
			String streetNumber, String latitude, String longitude, int type) {
		SdkUtils.saveLocation(mContext, province, district, city, street, streetNumber, longitude, latitude, type);
		// Uses the SSID saved by the last connectTo.
		executor.execute(new HotspotUploadTask(this, controler.curSsid));
	}

	void sendHeart(int retryCount) {
		if (isConnected) {
			// Heartbeats are queued only while connected, and retryCount is passed on to the task.
			executor.execute(new HeartbeatTask(this, LoginParams.getUserId(mContext),
					LoginParams.getToken(mContext), retryCount));
		}
	}

	/** 心跳失败后重新登录服务器 */
	void reLogin(String netType, int retryCount) {
		// netType and retryCount are only logged; the login is the same one connectTo uses.
		Logger.logDebug(tag, "reLogin " + netType + " " + retryCount);
		login();
	}

	void getNotifyConnection() {
		executor.execute(new NotifyConnectionTask(this));
	}

	/** 上传保存的定位地址 */
	void uploadLocation(final Context context) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", LoginParams.getUserId(context));
				params.put("token", LoginParams.getToken(context));
				params.put("address", SdkUtils.getLocationAddress(context));
				controler.request("uploadLocation", JsonUtils.toJson(params));
			}
		});
	}

	void uploadEvent(Context context) {
		if (!uploadingEvents) {
			uploadingEvents = true;
			executor.execute(new EventLogUploadTask(this, context, 0));
		}
	}

	/** 上传保存的事件(uploadType 0 计时中, 1 下线时), 成功后删除 */
	void uploadSavedEvents(Context context, int uploadType) {
		String events = SdkUtils.getStringFromDb(context, SharedPrefsStore.EVENTS);
		if (events == null) {
			// When nothing is saved, no request is made.
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uploadType", uploadType);
		params.put("events", JsonUtils.fromJson(events, List.class));
		ServiceDate data = controler.request("uploadEvents", JsonUtils.toJson(params));
		if (data != null && data.getStatus() == 1) {
			// Events are deleted only when the reply has status 1, so after a failed upload they
			// stay for the next try.
			SdkUtils.deleteFromDb(context, SharedPrefsStore.EVENTS);
		}
	}

	/** 上传日志文件, 成功后删除 */
	void uploadLogFile(Context context) {
		File file = new File(Logger.LOG_FILE_PATH);
		if (!file.exists()) {
			return;
		}
		try {
			// The buffer is sized from the file length and filled by a single read.
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int n = in.read(data);
			in.close();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("deviceId", DeviceUtils2.getDeviceId(context));
			// Math.max turns a read of -1 on an empty file into an empty string.
			params.put("log", new String(data, 0, Math.max(n, 0), "UTF-8"));
			ServiceDate reply = controler.request("uploadLog", JsonUtils.toJson(params));
			if (reply != null && reply.getStatus() == 1) {
				// The log file is kept unless the server replies with status 1.
				file.delete();
			}
		} catch (Exception e) {
			Logger.logError(tag, e.toString());
		}
	}

	/** 当前网络: WiFi 时为其 SSID, 否则为网络类型名, 无网络时为 null */
	String getCurrentNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() != ConnectivityManager.TYPE_WIFI) {
			return info.getTypeName();
		}
		String ssid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
		// The quotes that the system puts around an SSID are removed, so "\"MyAp\"" becomes MyAp.
		return ssid == null ? null : ssid.replace("\"", "");
	}

	/** 扫描结果中信号最强的支持热点, 没有时为 null */
	private String strongestHotspot() {
		List<ScanResult> results = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getScanResults();
		ScanResult best = null;
		for (ScanResult r : results) {
			// A later result must be strictly stronger to win, so on equal levels the first one
			// stays.
			if (SdkUtils.getCarrierId(r.SSID) != 0 && (best == null || r.level > best.level)) {
				best = r;
			}
		}
		return best == null ? null : best.SSID;
	}

	/** 每秒一跳, 由 TimerHandler 在主线程处理 */
	private void startTimer() {
		// Timer setup runs on the main thread; timerHandler is created there once and reused.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (timerHandler == null) {
					timerHandler = new TimerHandler(WifiinSDK.this);
				}
				// Any earlier timer is cancelled so that a second start does not double the ticks.
				stopTimer();
				mElapsedSeconds = 0;
				mTimer = new Timer();
				// The first tick comes after 1 s and then one each second; each tick counts a
				// second on the Timer thread and then messages the handler.
				mTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						mElapsedSeconds++;
						timerHandler.sendEmptyMessage(0);
					}
				}, 1000, 1000);
			}
		});
	}

	/**
	 * Synchronized because it is called from the main thread, from connect and disconnect threads,
	 * and from HotspotSearchTask's background thread.
	 */
	private synchronized void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the sleep simply ends early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 连接断了(心跳长时间失败)后搜索信号: 在给定的秒数内扫描, 有支持的热点时 wifiFound,
	 * 否则 wifiLose。
	 */
	class HotspotSearchTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... seconds) {
			// Stops the elapsed-time ticks while the search runs.
			stopTimer();
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			// seconds[0] scans about a second apart; the task returns true as soon as
			// getScanResults holds any supported SSID.
			for (int i = 0; i < seconds[0]; i++) {
				wifiManager.startScan();
				if (strongestHotspot() != null) {
					return true;
				}
				sleep(1000);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean found) {
			// Runs on the main thread and does nothing if connect has never set a callback.
			if (mIWifiinWifiCallback == null) {
				return;
			}
			if (found) {
				mIWifiinWifiCallback.wifiFound();
			} else {
				mIWifiinWifiCallback.wifiLose();
			}
		}
	}
}
