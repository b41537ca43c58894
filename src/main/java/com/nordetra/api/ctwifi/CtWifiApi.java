/*
 * Wraps a hotspot login flow behind a licence check: init reads the licence from app assets and
 * builds a WifiLoginManager, after which login and logout pass to it while CtWifiApi tracks
 * session time, traffic and remaining balance. Callbacks from the manager go through
 * ListenerProxy, which drops most events when the licence is missing, invalid or rejected. On a
 * successful login, ListenerProxy records the start time and traffic baseline and schedules a
 * ConnectionCheckTask on the shared timer. That task probes a test page each minute and stores a
 * snapshot in SharedPreferences, which logout falls back on when in-memory state is gone.
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CtWifiApi {
	
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAILED_CONNECTED = -1;
	
	/**
	 * When true, a successful login starts the periodic ConnectionCheckTask; nothing in this class
	 * sets it false.
	 */
	private boolean keepAliveEnabled = true;
	private boolean initialized = false;
	/**
	 * Runs the keep-alive task; created in init and cancelled in release, so keep-alive can't be
	 * scheduled before init or after release.
	 */
	private Timer timer;
	private TimerTask keepAliveTask;
	Context appContext;
	
	ListenerProxy listener;
	/**
	 * Login start in epoch milliseconds, or -1 when not logged in; isLogined, getLoginTime and
	 * getTimeLeft all key off this sentinel.
	 */
	long loginTime = -1;
	/**
	 * Traffic counter read at login success, subtracted later so reported traffic covers only this
	 * session.
	 */
	private long startTraffic = 0;
	
	/**
	 * Balance read once per session, in milliseconds; timeLeftBase is the wall-clock time it was
	 * read, -1 until the first getTimeLeft call.
	 */
	private int remainingMillis = -1;
	private long timeLeftBase = -1;
	
	public static final String SP_NAME = "NORDETRA_CTWIFI";
	public static final String SP_NAME_KEY = "LAST_LOGIN_INFO";
	public static final String SP_NAME_ACCOUNT = "LAST_LOGIN_ACCOUNT";
	public static final String SP_NAME_PWD = "LAST_LOGIN_PWD";
	
	public static final String PROBE_URL = "http://203.0.113.148:8090/dw/test/js/net.txt";
	public static final String PROBE_URL_FALLBACK = "http://203.0.113.150/dw/test/js/net.txt";
	
	LoginHandler2 loginHandler;
	LoginReporter reporter;
	/**
	 * Set once a result reaches the client listener, so a second failure for the same attempt is
	 * dropped; login and logout clear it.
	 */
	boolean resultNotified = false;
	
	/**
	 * Holds the pending login or logout timeout task; cancelTimeout cancels and nulls it, so a new
	 * Timer is created per attempt.
	 */
	private Timer timeoutTimer = null;
	private Licence licence;
	
    /**
     * The anchors make find match only the whole string: "W6" or "w6" followed by exactly ten
     * digits, e.g. "W61234567890" matches while "W6123" or "XW61234567890" does not.
     */
    public static boolean isTimeCard(String account) {
        final String regex =  "^W6[0-9]{10}$"; 
    	
    	 final Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE); 
    	 final Matcher m = p.matcher(account); 

       return m.find(); 
    }
	
	public static final String LASTLOGININFO = "lastLoginInfo";
	public static final String LASTLOGIN_ACCOUNT = "lastaccount";
	public static final String LASTLOGIN_DURATION = "lastduration";
	public static final String LASTLOGIN_LASTFLUX = "lastflux";
	public static final String LASTLOGIN_STATE = "LOGINSTATE";
	public static final String LASTLOGIN_LOGINTIME = "LOGINTIME";
	
	/**
	 * checkChinaNet does blocking HTTP probes, which Android forbids on the main thread, so from
	 * the main looper the work is handed to a new thread instead; any exception is swallowed and
	 * no result is reported.
	 */
	public void isRealChinaNet()
	{
		try {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				checkChinaNet();
			} else {
				new Thread(new ApiCallRunnable(this)).start();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reports its outcome only through onCheckChinaNetResult: 201 when WifiUtil says the network
	 * isn't connected, 0 straight away when a keep-alive task is running, otherwise a code taken
	 * from the probes.
	 */
	final void checkChinaNet()
	{
		try {
			// With a null listener the not-connected case falls through to the probes, whose
			// results are then discarded.
			if (!WifiUtil.getInstance().isConnectChinaNet() && listener!=null) {
				listener.onCheckChinaNetResult(201);
			} else {
				if (keepAliveTask!=null && listener!=null) {
					listener.onCheckChinaNetResult(0);
				} else {
					int status = probeUrl(PROBE_URL);
					// The fallback URL is probed only when the first probe returns -1; its result
					// alone picks 0 or 202.
					if (status==-1) {
						status = probeUrl(PROBE_URL_FALLBACK);
						if (status==0) {
							if (listener!=null) {
								listener.onCheckChinaNetResult(0);
							}
						} else {
							if (listener!=null) {
								listener.onCheckChinaNetResult(202);
							}
						}
					} else {
						if (listener!=null) {
							listener.onCheckChinaNetResult(-1);
						}
					}
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	// Returns 0 when the test page holds the expected content, -1 otherwise.
	private static int probeUrl(String uri)
	{
		try {
			URL url = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
			// Integer division accepts any 2xx or 3xx code: 204/200 and 399/200 give 1, while 199
			// gives 0 and 400 gives 2.
			if (conn.getResponseCode()/200==1) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				
				byte[] buf = new byte[1024];
				int n;
				while ( (n=in.read(buf))!=-1 ) {
					out.write(buf, 0, n);
				}
				
				in.close();
				out.close();
				
				// Decoded with the platform default charset and compared exactly, so any extra
				// whitespace or newline in the page yields -1.
				String body = new String(out.toByteArray());
				if (body.equals("var net = {name:\"nordetra\"}")) {
					return 0;
				}
			}
		} catch (Exception e) {
			
		}
		
		return -1;
	}
	
	/**
	 * Both assets are opened before the Licence is built; a missing file surfaces as a
	 * RuntimeException that propagates out of init, and the finally closes whichever streams did
	 * open.
	 */
	private Licence checkLic() {
		InputStream klicence = null;
		InputStream kpuk = null;
		
		try {			
			klicence = appContext.getAssets().open("ctwifiapi.lic");
			kpuk = appContext.getAssets().open("puk.dat");
			
			return new Licence(appContext, klicence, kpuk);
			
		} catch (IOException e) {
			throw new RuntimeException("licence file ‘ctwifiapi.lic’ not found in asset.", e);
		} finally {
			
			if (kpuk!=null) {
				try {
					kpuk.close();
				} catch (IOException e) {
					//ignore
				}
			}
			
			if (klicence!=null) {
				try {
					klicence.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
	}
	
	public void cancelLogin() {
		if (loginHandler!=null) {
			loginHandler.cancelLogin();
		}
	}
	
	/**
	 * The initialized flag is set before the licence check, so when the licence stops init early a
	 * later init call still returns at once and loginHandler stays null until release is called.
	 */
	public void init(Context context, IDialerListener listener) {
		if (initialized) return;
		
		initialized = true;
		appContext = context.getApplicationContext();
		resultNotified = false;
		
		try {
			this.listener = new ListenerProxy(listener);
			
			timer = new Timer();
			TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = manager.getSubscriberId();
			String deviceId = manager.getDeviceId();
			new StringBuilder().append(imsi).append('@').append(deviceId);
			String app = appContext.getPackageName();
			String version = getAppVersion(appContext);
            this.reporter= new LoginReporter(appContext);
             licence = checkLic();
             // An invalid licence reports 54 and a rejected one 55, both via the proxy, and each
             // ends init before the login manager exists.
             if (!licence.isValid()) {
                 this.listener.onLicenceStateMessage(54);
                 return;
             } else
             {
                 if (licence.isRejected()) {
                     this.listener.onLicenceStateMessage(55);
                     return;
                 }
             }

			this.loginHandler = new WifiLoginManager(appContext, this.listener);
            // The manager's secret comes from the licence's "org" property, so it needs a licence
            // that has loaded.
            this.loginHandler.setSecret(licence.properties.get("org"));
			new WlanApiClient();
		} finally {}
	}
	
	/**
	 * Cancels keep-alive, its timer and any pending timeout, then drops every reference so init
	 * can run again with a new context and listener.
	 */
	public void release() {
		if (!initialized) return;
		
		if (keepAliveTask!=null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
		
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}

		if (timeoutTimer!=null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		
		resultNotified = false;
		reporter = null;
        licence = null;
		loginHandler = null;
		initialized = false;
		listener = null;
		appContext = null;
	}
	
	void cancelTimeout() {
		if (timeoutTimer!=null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}
	
	/**
	 * Formats as "versionName#versionCode", e.g. "1.2#12"; a missing package is rethrown
	 * unchecked.
	 */
	private static String getAppVersion(Context context)
	{
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.format("%s#%d", info.versionName, info.versionCode);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Returns -5 before init, -2 for an empty account or one that isn't a time card, and 0 without
	 * starting a login when the licence is invalid or rejected; otherwise it returns the manager's
	 * code.
	 */
	public int login(String account, String password, int timeout) {
		if (!initialized) return -5;
		resultNotified = false;
		
		// Any running keep-alive is stopped first, so a new attempt never overlaps the old
		// session's probing.
		if (keepAliveTask!=null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
		
		if (TextUtils.isEmpty(account) || (isTimeCard(account) == false)) {
			return -2;
		}
        if (this.licence.isValid()) {
            if (licence.isRejected()) {
                return 0;
            }
        }
        else
        {
            return 0;
        }

		cancelTimeout();
		// The timeout is in seconds: 30 schedules a LoginTimeoutTask after 30000 ms, and 0 or less
		// schedules none.
		if (timeout>0) {
			LoginTimeoutTask task = new LoginTimeoutTask(this);
			if (this.timeoutTimer==null) this.timeoutTimer = new Timer();
			timeoutTimer.schedule(task, timeout*1000);
		}
		
		return loginHandler.login(account, password, "wlan.sck.chntel.com");
	}
	
	public void logout(int timeout) {
		if (!initialized) return;
		resultNotified = false;
		cancelTimeout();
		if (timeout>0) {
			LogoutTimeoutTask task = new LogoutTimeoutTask(this);
			if (this.timeoutTimer==null) this.timeoutTimer = new Timer();
			timeoutTimer.schedule(task, timeout*1000);
		}
		
		// This preferences name is the same literal the keep-alive task and ListenerProxy write
		// to, so the stored login state and snapshot are read back here.
		SharedPreferences sp = appContext.getSharedPreferences("LASTLOGININFO", 0);
		boolean lastState = sp.getBoolean(LASTLOGIN_STATE, false);
		boolean loggedIn = isLogined();
		// Logout proceeds when either the stored flag or in-memory loginTime says a session
		// exists, which covers a process restart that lost loginTime.
		if (lastState || loggedIn) {
            if (licence.isValid()) {
                if (licence.isRejected()) {
                    return;
                }
            }
            else
            {
                return;
            }

			if (keepAliveTask!=null) keepAliveTask.cancel();
			
			String account=""; 
			long duration=0;
			long flux=0; 
			long logintime=0;

			account=loginHandler.getAccount(); 
			duration=getLoginTime();
			flux=WlanApiClient.getTotalTraffic();
			logintime=loginTime;
			
			// fall back to the values saved at the last successful check
			if ((loginHandler.getAccount() == null) || (logintime == -1)) {
				account = sp.getString(LASTLOGIN_ACCOUNT, "");
				duration = Long.valueOf(sp.getString(LASTLOGIN_DURATION, "0")).longValue();
				flux = Long.valueOf(sp.getString(LASTLOGIN_LASTFLUX, "0")).longValue();
				logintime = Long.valueOf(sp.getString(LASTLOGIN_LOGINTIME, "-1")).longValue();
			}
			
			// Report type 1 sends the login time in seconds, the account, the elapsed time from
			// getLoginTime divided by 1000, and traffic since startTraffic.
			reporter.report(1, String.valueOf(logintime / 1000L), account , String.valueOf(getLoginTime() / 1000), String.valueOf(WlanApiClient.getTotalTraffic() - startTraffic), null, null, null, null);			
			loginHandler.logout();
			
			// Clearing both fields makes isLogined false and forces getTimeLeft to read a fresh
			// balance after the next login.
			loginTime = -1;
			timeLeftBase = -1;
		}
	}
	
	public boolean isLogined() {
		return loginTime!=-1;
	}
	
	/**
	 * Whole seconds since login, e.g. 125400 ms elapsed gives 125; -1 when no session.
	 */
	public int getLoginTime() {
        if (loginTime > 0)
        {
            int duration = (int)(System.currentTimeMillis() - loginTime);
            return duration / 1000;
        }

		return -1;
	}
	
	/**
	 * The first call per session reads the balance and stamps timeLeftBase; later calls subtract
	 * elapsed time locally. E.g. a balance of 90000 ms read at t, queried at t+30000 ms gives 60;
	 * at t+95000 ms the negative remainder clamps to 0.
	 */
	public int getTimeLeft() {
        if ((loginTime == -1) || !licence.isValid() || licence.isRejected())
            return -1;

        int result = -1;
        if (timeLeftBase == -1)
        {
            timeLeftBase = System.currentTimeMillis();
            remainingMillis = loginHandler.getBalance();
            result = remainingMillis / 1000;
        }
        else if (remainingMillis != -1)
        {
            int delta = (int)(System.currentTimeMillis() - timeLeftBase);
            result = remainingMillis - delta;
            result = result > 0 ? result / 1000 : 0;
        }

        return result;
	}
	
	
	/**
	 * Null before init or when the licence is invalid or rejected; otherwise the text comes from
	 * the login manager.
	 */
	public String getStatusMsg(int code) {
		if (initialized && this.licence.isValid() && !this.licence.isRejected()) {
			return loginHandler.getMessageText(code);
		}
		return null;
	}
	
	public void setDebug(boolean isDebug) {
		HttpClient2.setDebug(isDebug);
	}
	
	/**
	 * Keep-alive probe run every 60 s after a 500 ms delay; ends itself on failure and, on
	 * success, writes the snapshot logout falls back on.
	 */
	final class ConnectionCheckTask extends TimerTask {
		
		private CtWifiApi owner;
		
		private ConnectionCheckTask() {
			super();
			owner = CtWifiApi.this;
		}
		
		@Override
		public final void run() {
			if (owner.listener == null) return;	
			try {
				if (owner.licence==null) return;
				if (owner.licence.isValid()) {
					if (owner.licence.isRejected()) return;
				} else return;
				
				// Both timeout arguments are 8000, and a status of -1 is what triggers the single
				// retry.
				HttpClient2 httpc = new HttpClient2("CDMA+WLAN", 8000, 8000);
				HttpClient2.HttpResponse2 resp = httpc.request("http://www.apple.com/library/test/success.html", true);
				int status = resp.getStatusCode();
				resp.close();
				// retry once when the first request got no response
				if (status==-1) {
					resp = httpc.request("http://www.apple.com/library/test/success.html", true);
					status = resp.getStatusCode();
					resp.close();
				}
				
				// Any status other than 200 after the retry ends keep-alive: the task cancels
				// itself, clears the owner's reference, and the proxy's onConnectionLost resets
				// the session fields.
				if (status!=200) {
					cancel();
					owner.keepAliveTask = null;
					if (owner.listener != null) {
						owner.listener.onConnectionLost();					
					}
				} else
				{
					SharedPreferences sp = owner.appContext.getSharedPreferences("LASTLOGININFO", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(LASTLOGIN_LOGINTIME, String.valueOf(owner.loginTime));
					editor.putString(LASTLOGIN_DURATION,String.valueOf(owner.getLoginTime() / 1000));
					editor.putString(LASTLOGIN_ACCOUNT, owner.loginHandler.getAccount());
					editor.putString(LASTLOGIN_LASTFLUX,String.valueOf(WlanApiClient.getTotalTraffic() - owner.startTraffic));
					editor.commit();
				}
			} finally {
				
			}
		}
	}
	
	/**
	 * Sits between the login manager and the client listener; session callbacks are forwarded only
	 * while a licence is loaded, valid and not rejected, while licence, logout and network-check
	 * messages always pass through.
	 */
	final class ListenerProxy implements IDialerListener {
		
		private IDialerListener listener;
		CtWifiApi owner = CtWifiApi.this;
		
		public ListenerProxy(IDialerListener l) {
			super();
			listener = l;
		}
		
		@Override
		public final void onLoginStatusMessage(int pos, int total, int code) {
			if (listener==null) return;
			if (owner.licence==null) return;
			if (owner.licence.isValid()) {
				if (owner.licence.isRejected()) return;
			} else return;
			listener.onLoginStatusMessage(pos, total, code);
		}
		
		@Override
		public final void onLoginResult(int code) {
			if (owner.licence==null) return;
			if (owner.licence.isValid()) {
				if (owner.licence.isRejected()) return;
			} else return;
			// The timeout is cancelled before branching so a late timeout task can't race the real
			// result.
			cancelTimeout();
			if (code==0) {
				// loginTime and the traffic baseline are set before keep-alive starts and before
				// the snapshot, which computes duration and traffic from them.
				owner.loginTime = System.currentTimeMillis();
				owner.startTraffic = WlanApiClient.getTotalTraffic();
				if (owner.keepAliveEnabled) {
					if (owner.keepAliveTask!=null) owner.keepAliveTask.cancel();
					owner.keepAliveTask = new ConnectionCheckTask();
					// When the timer is null, as after release, the task is created but never
					// scheduled.
					if (owner.timer!=null) {
						owner.timer.schedule(owner.keepAliveTask, 500L, 60000L);
					}
				}
				SharedPreferences sp = owner.appContext.getSharedPreferences("LASTLOGININFO", 0);
				SharedPreferences.Editor editor = sp.edit();
				// The persisted flag lets logout detect a session after in-memory state is lost.
				editor.putBoolean(LASTLOGIN_STATE, true);
				editor.commit();
				
				sp = owner.appContext.getSharedPreferences("LASTLOGININFO", 0);
				editor = sp.edit();
				editor.putString(LASTLOGIN_LOGINTIME, String.valueOf(owner.loginTime));
				editor.putString(LASTLOGIN_DURATION, String.valueOf(owner.getLoginTime() / 1000));
				editor.putString(LASTLOGIN_ACCOUNT, owner.loginHandler.getAccount());
				editor.putString(LASTLOGIN_LASTFLUX,String.valueOf(WlanApiClient.getTotalTraffic() - owner.startTraffic));
				editor.commit();
				new LastLoginInfoNotifier(this).start();
				if (listener!=null) {
					listener.onLoginResult(code);
					owner.resultNotified = true;
				}
				
				cancelTimeout();
			} else {
				// A failure is forwarded at most once per attempt; success above always forwards
				// and sets the flag.
				if ((listener!=null && !owner.resultNotified)) {
					listener.onLoginResult(code);
					owner.resultNotified = true;
				}
				
				cancelTimeout();
			}
		}
		
		@Override
		public final void onConnectionLost() {
			// Session fields are reset before the licence checks, so the session ends even when
			// the event isn't forwarded.
			owner.loginTime = -1;
			owner.timeLeftBase = -1;
			if (listener==null) return;
			if (owner.licence==null) return;
			if (owner.licence.isValid()) {
				if (owner.licence.isRejected()) return;
			} else return;
			listener.onConnectionLost();
		}
		
		@Override
		public final void onLicenceStateMessage(int msgId) {
			if (listener==null) return;
			listener.onLicenceStateMessage(msgId);
		}
		
		@Override
		public final void onLogoutStatusMessage(int code) {
			// Setting the flag here suppresses later failure results for the same attempt.
			owner.resultNotified = true;
			
			cancelTimeout();
			
			// Only code 101 clears the stored login flag; other logout codes leave it set.
			if (code==101) {
				SharedPreferences sp = owner.appContext.getSharedPreferences("LASTLOGININFO", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(LASTLOGIN_STATE, false);
				editor.commit();
			}

			if (listener!=null) listener.onLogoutStatusMessage(code);
		}

		@Override
		public final void onCheckChinaNetResult(int resultCode) {
			if (listener!=null) listener.onCheckChinaNetResult(resultCode);
		}
	}
	
	public interface IDialerListener {
		
		void onLoginStatusMessage(int pos, int total, int code);
		void onLoginResult(int code);
		void onConnectionLost();
		void onLicenceStateMessage(int msgId);
		void onLogoutStatusMessage(int code);
		void onCheckChinaNetResult(int resultCode);
	}
}
