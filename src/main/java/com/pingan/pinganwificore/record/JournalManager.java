/*
 * Records each Wi-Fi connection attempt as a JournalDomain appended to the list cached under
 * "journal_log", and later uploads that list as encrypted JSON. Callers store values with
 * setJournalData and fallbacks with setDefaults. startJournal or stopJournal then snapshot them
 * through saveJournal; startJournal also starts the upload service. uploadJournal clears the cache
 * only when the server reports success, so records that fail to send go out with the next batch.
 */
package com.pingan.pinganwificore.record;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.pinganwificore.SdkConfig;
import com.pingan.pinganwificore.WifiBroadcastReceiver;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.JournalResponse;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.util.Utils;
import com.pingan.pinganwificore.util.secure.Des3;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class JournalManager {

	/**
	 * Hold the values from the latest setJournalData call. Each save copies them into a new
	 * record, so they stay in place until overwritten.
	 */
	private String connectApTime;
	private String checkTime;
	private String bssid;
	private String ssid;
	private String gps;
	private String isSuccess;
	private String code;
	private String msg;
	private String signal;
	private String version;
	private String wifiType;
	private String apInfo;
	private String extraOne;
	private String extraTwo;
	private String openId;
	private String deviceId;
	private List<JournalDomain> journalRecords;
	/**
	 * Sent as the wifi_jsessionid cookie on upload.
	 */
	private String jsessionId;
	/**
	 * Used by saveJournal when code or msg is null or empty.
	 */
	private String defaultMsg;
	private String defaultCode;

	private List<JournalDomain.OtherAp> otherAps = new ArrayList<JournalDomain.OtherAp>();
	private static JournalManager instance = new JournalManager();

	private String desKey;
	public static JournalManager getInstance() {
		return instance;
	}

	/**
	 * Two minutes (120000 ms), the delay used by scheduleAlarm.
	 */
	private final int intervalMillis = 1000 * 60 * 2;
	public JournalManager() {
	}


	/**
	 * 网络服务器请求 上传
	 */
	private JournalResponse postJournal(String url,String jsessionId, List<JournalDomain> postData) {
		TDLog.logDebug("=====JournalResponse send data==");
		// Returns null without a request when there is nothing to send, and also when any step
		// throws.
		if (postData != null && !postData.isEmpty()) {
			JournalResponse result = null;
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient();
				Gson gson = new Gson();
				String sendData = gson.toJson(postData);
				TDLog.logDebug("JournalResponse send data " + sendData);
				// The Des3 key depends on the configured environment: "stg" selects the staging
				// key, and any other value selects the other key.
				if (SdkConfig.getInstance().getEnv().equals("stg")) {
					desKey=UrlMgr.STG_JOURNAL_DES_KEY;
				} else {
					desKey="YOUR_24_CHARACTER_DESKEY";
				}
				String desStr = Des3.encode(sendData.toString(),desKey);
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 1000 * 10);
				HttpConnectionParams.setSoTimeout(client.getParams(), 1000 * 30);
				HttpPost httpPost = new HttpPost(url);
				StringEntity entity = new StringEntity(desStr);
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				
				//cookie
				CookieStore cookieStore = client.getCookieStore();
				// Scoped to the upload URL's host with path "/", so the client sends it with this
				// post.
				BasicClientCookie cookie = new BasicClientCookie("wifi_jsessionid", jsessionId);  
				cookie.setPath("/");
				cookie.setDomain(new URL(url).getHost());
				cookie.setVersion(0);
				TDLog.logDebug("JournalResponse send cookie" + cookie.getName() + "@" + cookie.getDomain());
				cookieStore.addCookie(cookie);
				client.setCookieStore(cookieStore);
	
				httpPost.setEntity(entity);
				HttpResponse response_entity = client.execute(httpPost);
				String rspStr = EntityUtils.toString(response_entity.getEntity());
				TDLog.logDebug("JournalResponse send result==" + rspStr);
				// A malformed body makes gson throw, which lands in the catch and returns null.
				result = gson.fromJson(rspStr, JournalResponse.class);
				return result;
			} catch (Exception e) {
				TDLog.logWarnThrowable(e.getMessage(), e);
				return null;
			} finally {
				client.getConnectionManager().shutdown();

			}
		} else
			return null;
	}

	public static void scheduleAlarm(Context ctxt) { //启动 AlarmManager
		TDLog.logDebug("==scheduleAlarm==" + instance.intervalMillis);
		AlarmManager mgr = (AlarmManager)ctxt.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctxt, WifiBroadcastReceiver.class);
		i.setAction("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_CONNECTING");
		PendingIntent pi = PendingIntent.getBroadcast(ctxt, 1, i, 0);

		TDLog.logDebug("==getPendingIntent==ACTION_CONNECTING");

		// Cancelling the matching PendingIntent (request code 1, same intent) first leaves at most
		// one alarm pending. ELAPSED_REALTIME_WAKEUP fires after 120000 ms of uptime and wakes a
		// sleeping device.
		mgr.cancel(pi);
		mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + instance.intervalMillis, pi); 
	}


	/**
	 * Matches on both bssid and ssid with TextUtils.equals, which treats two nulls as equal.
	 */
	private static boolean containsAp(List<JournalDomain.OtherAp> list, JournalDomain.OtherAp ap) {
		for (JournalDomain.OtherAp item : list) {
			if (TextUtils.equals(item.bssid, ap.bssid) && TextUtils.equals(item.ssid, ap.ssid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the cached list, or starts an empty one, then appends a record built from the current
	 * fields and writes the whole list back. Returns false if any step throws, for example when
	 * otherAps is null.
	 */
	private boolean saveJournal() {

		try {
			// 读取数据
			journalRecords = (List<JournalDomain>) CacheUtil.readObject("journal_log", "journal_log");

			JournalDomain domain = new JournalDomain();
			domain.otherAp = new ArrayList<JournalDomain.OtherAp>();
			if (journalRecords == null) {
				journalRecords=new ArrayList<JournalDomain>();
			}

			// Replaces the field itself, so a fallback stays in place for later saves until
			// setJournalData supplies new values.
			if ("".equals(code) || code == null) {
				code = defaultCode;
			}
			if ("".equals(msg) || msg == null) {
				msg = defaultMsg;
			}
			JournalDomain.OtherAp otherAp;
			// Copies each AP into a new object and keeps only the first entry per bssid/ssid pair.
			// For example, A(-40), A(-60), B gives A(-40) and B.
			for (int i = 0; i < otherAps.size(); i++) {
				otherAp = new JournalDomain.OtherAp();
				otherAp.bssid = otherAps.get(i).bssid;
				otherAp.ssid = otherAps.get(i).ssid;
				otherAp.signal = otherAps.get(i).signal;
				if (containsAp(domain.otherAp, otherAp)) {

				} else {
					domain.otherAp.add(otherAp);
				}
			}
			domain.recordTime = Utils.formatTime(System.currentTimeMillis());
			domain.connectApTime = connectApTime;
			domain.checkTime = checkTime;
			domain.bssid = bssid;
			domain.ssid = ssid;
			domain.gps = gps;
			domain.isSuccess = isSuccess;
			domain.code = code;
			domain.msg = msg;
			domain.signal = signal;
			domain.version = version;
			domain.wifiType = wifiType;
			// os, signalMod and wifiChannel are fixed values, not taken from the caller.
			domain.os = "android";
			domain.apInfo = apInfo;
			domain.signalMod = "50";
			domain.wifiChannel = "803";
	
			domain.openId=openId;
			domain.deviceId=deviceId;
			journalRecords.add(domain);

			TDLog.logObject("domain--save-->" + journalRecords.toString());
			CacheUtil.saveObject("journal_log", journalRecords, "journal_log");

		} catch (Exception e) {
			TDLog.logDebug("saveJournalDomainData==" + e);
			return false;
		}
		return true;

	}



	/**
	 * Acts only when getIsNeedUpload() is 2. The record is saved before RecordJournalService is
	 * asked to upload.
	 */
	public final void startJournal(Context applicationContext) {
		TDLog.logObject("====startJournal==SupplierConfig.getIsNeedUpload()="+SupplierConfig.getIsNeedUpload());
		if (SupplierConfig.getIsNeedUpload()==2) {
			TDLog.logObject("======startJournal=====startJournal");
			saveJournal();
			RecordJournalService.startUpload(applicationContext);
			TDLog.logObject("======startJournal=end=====");
		}

	}

	/**
	 * Only stores values; nothing is saved until startJournal or stopJournal runs. wifiType must
	 * be non-null because its name is read, and otherAps is kept by reference. apInfo joins brand
	 * and model, so brand B and model M give "B,M".
	 */
	public final void setJournalData(Context applicationContext,String connectApTime,String checkTime,
			String bssid,String ssid,String gps,String isSuccess,String code,String msg,WifiType wifiType,String signal,List<JournalDomain.OtherAp> otherAps,String extraOne,String extraTwo,String openId,String deviceId,String jsessionId) {
		String deviceName=Build.MODEL;
		String deviceBrand=Build.BRAND;

		this.otherAps = otherAps;
		this.connectApTime = connectApTime;
		this.checkTime = checkTime;
		this.bssid = bssid;
		this.ssid = ssid;
		this.gps = gps;
		this.isSuccess = isSuccess;
		this.code = code;
		this.msg = msg;
		this.signal = signal;
		this.version = Utils.getVersionName(applicationContext);
		this.wifiType = wifiType.name;
		this.apInfo = deviceBrand+","+deviceName;
		this.extraOne = extraOne;
		this.extraTwo = extraTwo;
		this.openId = openId;
		this.deviceId = deviceId;
		this.jsessionId=jsessionId;

	}

	public final void setDefaults(String code,String msg) {

		this.defaultCode=code;
		this.defaultMsg=msg;
	}

	/**
	 * Same gate as startJournal, but it only saves; the record waits in the cache for a later
	 * upload.
	 */
	public final void stopJournal() {
		TDLog.logObject("======stopJournal=SupplierConfig.getIsNeedUpload()="+SupplierConfig.getIsNeedUpload());
		if (SupplierConfig.getIsNeedUpload()==2) {
			TDLog.logObject("======stopJournal======");
			saveJournal();
			TDLog.logDebug("stopJournal over");
		}
	}

	public final void uploadJournal() {
		// 上传

		TDLog.logDebug("upload start");
		List<JournalDomain> journalRecords = (List<JournalDomain>) CacheUtil.readObject("journal_log", "journal_log");

		TDLog.logDebug("==upload start=="+journalRecords);
		if (journalRecords != null && !journalRecords.isEmpty()) {

			JournalResponse response = postJournal(UrlMgr.JOURNAL_UPLOAD_URL,jsessionId, journalRecords);
			// Unless the header reports success, the records stay cached for the next attempt.
			if (response != null &&  response.header!=null && response.header.success) {

				TDLog.logDebug("rd.header.success==" + response.header.success);
				CacheUtil.clear("journal_log");
			}

			TDLog.logDebug("upload over");
		}
	}
}
