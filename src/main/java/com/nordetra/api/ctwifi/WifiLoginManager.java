/*
 * Logs in to and out of a WISPr captive portal on two fixed SSIDs, reporting progress to an
 * IDialerListener. login() first closes any session whose logoff URL was cached in preferences and
 * probes a test page. It then checks a licence through WlanApiClient, using a token built from the
 * secret and the app's signing certificates. Finally it posts the credentials to the redirect URL
 * in the XML that probeNetwork() left in loginWisprXml. A successful login caches the new logoff
 * URL for doLogout(); both operations serialize on one static lock, and setSecret() must precede
 * login().
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nordetra.api.ctwifi.HttpClient2.HttpResponse2;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 天翼WIFI登录/注销管理器
 * <p>
 * 实现登录/注销流程
 */
public final class WifiLoginManager implements LoginHandler2 {

	static {
		HttpClient2.setDebug(true);
	}
	
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 登录/注销时的同步锁，保证在任何时候只有一处调用能够进行登录或注销操作
	 */
	private static final Object[] LOCK = new Object[0];

	// region --------------- 成员域 ---------------

	private Context context;
	/**
	 * 登录注销事件监听器
	 */
	private CtWifiApi.IDialerListener listener;
	/**
	 * Wifi状态
	 */
	private WifiManager wifiManager;
	/**
	 * 账号
	 */
	private String account;

	/**
	 * 探测时从页面中提取的WISPr消息，其中包含登录重定向地址
	 */
	private String loginWisprXml = null;
	private String logoffUrl = "";

	/**
	 * While this is null or empty, buildAuthToken() returns null and login() stops at the licence
	 * check with 21000.
	 */
	private String secret = null;

	/**
	 * 登录前注销缓存会话所用的HTTP客户端
	 */
	private HttpClient2 logoffClient = new HttpClient2("CDMA+WLAN", 5000, 5000);
	// endregion

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param listener
	 *            登录注销事件监听器
	 */
	public WifiLoginManager(Context context, CtWifiApi.IDialerListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
	}

	 
	/**
	 * Encodes "secret@signatureMd5@packageName" with ByteEncoder. Returns null when the secret is
	 * empty, when this package is not listed, or when anything throws.
	 */
	private String buildAuthToken() {
		try {
			if (TextUtils.isEmpty(secret))
				return null;
			for (PackageInfo pi : context.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES))
				if (pi.packageName.equals(context.getPackageName())) {
					String md5 = md5Signatures(pi.signatures);
					String token = secret + "@" + md5 + "@"
							+ context.getPackageName();
					return ByteEncoder.encode(token.getBytes());
				}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * MD5 over every signature's bytes in array order, as 32 uppercase hex characters. A null
	 * array gives the digest of no input; an exception gives "".
	 */
	private String md5Signatures(Signature[] signatures) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			if (signatures != null)
				for (Signature signature : signatures)
					digest.update(signature.toByteArray());
			byte[] bytes = digest.digest();
			StringBuilder result = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				// The int mask keeps the byte's sign bits out, e.g. 0xA7 (-89) gives index 10
				// ('A') here and 7 below.
				result.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
				result.append(HEX_DIGITS[bytes[i] & 0xF]);
			}
			return result.toString();
		} catch (Exception ignored) {
		}
		return "";
	}

	private String getVersionName() {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 登录
	 * 
	 * @param account
	 * @param password
	 * @param packIdentity
	 *            账号后缀，拼接为 account@packIdentity
	 * @return 登录结果码
	 */
	@Override
	public final int login(String account, String password,
			String packIdentity) {
		Log.d("CTWIFI", "login waiting.....");
		// Held for the whole login, so a logout or another login waits here until this one
		// returns.
		synchronized (LOCK) {
			Log.d("CTWIFI", "login go ahead.....");
			// Clears a cancel from an earlier run, so a cancelLogin() made before this point is
			// lost.
			cancelled = false;
			// Off the target SSID the listener gets -4; the check repeats before each later
			// network stage because the connection may change meanwhile.
			if (!isOnTargetWifi()) {
				listener.onLoginResult(-4);
				return -4;
			}

			String logOffUrl = null;

			// Up to two tries to close the session cached by an earlier login. A 200 reply deletes
			// the cached URL and ends the loop, another status retries, and with nothing cached
			// both passes do nothing.
			for (int i = 0; i < 2; i++) {
				// 先注销上次缓存的会话，最多尝试两次
				logOffUrl = context.getSharedPreferences("NORDETRA_CTWIFI", 0)
						.getString("LOGOFF_URL", null);
				if (logOffUrl != null && !"".equals(logOffUrl)) {
					if (cancelled)
						return -3;
					HttpResponse2 hr = logoffClient.get(logOffUrl, false);
					int rc = hr.getStatusCode();
					hr.close();
					if (rc == 200) {
						context.getSharedPreferences("NORDETRA_CTWIFI", 0)
								.edit().remove("LOGOFF_URL").commit();
						break;
					}
				}
			}
			if (cancelled)
				return -3;
			if (!isOnTargetWifi()) {
				listener.onLoginResult(-4);
				return -4;
			}

			int ret = -1;
			int targetcode = -1;
			boolean needLicence = false;

			// Step 1 of 3 (1001); steps 2 and 3 follow as 1002 and 1003.
			listener.onLoginStatusMessage(1001, 1, 3);

			// 0 means already online: the account is kept, ret stays -1 and the portal steps are
			// skipped. 1 leads to the licence check. Anything else triggers one more probe, which
			// must return 1 or the login ends with 21000.
			targetcode = this.probeNetwork();
			// 完成网络探测，开始处理探测结果

			if (targetcode == 0) {//已登录
				this.account = account;
				ret = -1;
			} else if (targetcode != 1) {
				// 未获取到登录地址时再探测一次

				if (this.probeNetwork() == 1) {
					needLicence = true;
					ret = 0;
				} else {
					ret = 21000;
					needLicence = false;
				}
			} else
				needLicence = true;

			if (needLicence) {
				if (cancelled)
					return -3;
				if (!isOnTargetWifi()) {
					listener.onLoginResult(-4);
					return -4;
				}

				WlanApiClient c = new WlanApiClient();
				String wifiauthapikey = buildAuthToken();
				getVersionName();

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The client ID is the subscriber ID and the device ID joined by "@".
				int result = c.verifyLicence(wifiauthapikey,
						tm.getSubscriberId() + "@" + tm.getDeviceId());
				Log.i("CTWIFI", "licenece :" + result);
				listener.onLicenceStateMessage(result);

				// Any licence result but 0 returns 21000 at once, with no step 3 message and no
				// onLoginResult call.
				if (result != 0) {
					return 21000;
				} else {
					if (cancelled)
						return -3;
					if (!isOnTargetWifi()) {
						listener.onLoginResult(-4);
						return -4;
					}
					WispMessage msg;
					// Reads the XML saved by the latest probeNetwork(); only a redirect reply
					// gives a URL to post to, and anything else yields 21000.
					msg = new WispMessage(loginWisprXml);
					if (msg.type == WispMessage.ReplyType.REP_REDIRECT) {
						listener.onLoginStatusMessage(1002, 2, 3);

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("button", "Login"));
						// The user name is account@packIdentity, e.g. "user" and "pack" give
						// "user@pack".
						params.add(new BasicNameValuePair("UserName", String
								.format("%s@%s", account, packIdentity)));
						params.add(new BasicNameValuePair("Password", password));
						params.add(new BasicNameValuePair("FNAME", "0"));
						params.add(new BasicNameValuePair("OriginatingServer",
								"http://www.ctwifi.example"));

						UrlEncodedFormEntity entity = null;
						try {
							entity = new UrlEncodedFormEntity(params);
						} catch (Exception e) {
							Log.e("CTWIFI", "login Failed with UrlEncodedFormEntity",e);
						}
						HttpClient2 hc = new HttpClient2(
								"CDMA+WLAN", 15000, 15000);
						HttpResponse2 hr = hc.request(HttpClient2.POST,
								msg.getRedirectUrl(), null, entity, false);

						// No WISPr block in the reply, or a message type other than 120, gives
						// 31000.
						String xml = extractWisprXml(hr.getBody());
						hr.close();

						if (xml == null)
							ret = 31000;
						else {
							WispMessage wsipr = new WispMessage(xml);
							HttpClient2.log(
									"Return MessageType: %d,message logoffurl:%s,response code: %d",
									wsipr.messageType, wsipr.getLogoffUrl(),
									wsipr.responseCode);
							if (wsipr.messageType != 120)
								ret = 31000;
							else {
								// Success gives 0 and caches the new logoff URL in LOGOFF_URL for
								// the next login() or doLogout(). Failure gives 30000 plus the
								// response code, e.g. 100 becomes 30100.
								if (wsipr.isSuccess()) {
									HttpClient2.log(
											"wsipr.IsSuccess(): true, loginret: -1",
											new Object[0]);
									ret = 0;
									this.account = account;
									logoffUrl = wsipr.getLogoffUrl();
									context.getSharedPreferences(
											"NORDETRA_CTWIFI", 0).edit()
											.putString("LOGOFF_URL", logoffUrl)
											.commit();
								} else {
									ret = 30000 + wsipr.responseCode;
									HttpClient2.log(
											"wsipr.IsSuccess(): false, loginret: "
													+ ret, new Object[0]);
								}
							}
						}
					} else {
						ret = 21000;
					}
				}
			}
			// Reached by each path that did not return early, including already online (-1) and
			// two failed probes (21000).
			listener.onLoginStatusMessage(1003, 3, 3);

			listener.onLoginResult(ret);

			return ret;
		}
	}

	/**
	 * True only when the normalized SSID equals one of the two fixed names; a null WifiInfo or any
	 * exception gives false.
	 */
	private boolean isOnTargetWifi() {
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				boolean isTargetSsid = "ChinaNet".equals(WifiUtil
						.replaceApSSID(wifiInfo.getSSID()))
						|| "AIRPORT-WiFi-FREE".equals(WifiUtil
								.replaceApSSID(wifiInfo.getSSID()));
				if (isTargetSsid) {
					return true;
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * 注销，在主线程调用时转到新线程执行
	 */
	@Override
	public final void logout() {
		// On the main looper the work moves to a new thread and this returns at once; on any other
		// thread doLogout() runs inline and blocks.
		if (Looper.myLooper() == Looper.getMainLooper())
			new Thread(new LogoutRunnable(this)).start();
		else
			doLogout();
	}

	/**
	 * Locks the instance and then LOCK, so it waits for a running login. With no cached logoff URL
	 * it returns without any callback.
	 */
	final synchronized void doLogout() {
		Log.i("CTWIFI", "logout waiting");
		synchronized (LOCK) {
			Log.i("CTWIFI", "logout go ahead");
			cancelled = false;

			String logOffUrl;
			logOffUrl = context.getSharedPreferences("NORDETRA_CTWIFI", 0)
					.getString("LOGOFF_URL", null);
			if (logOffUrl == null || "".equals(logOffUrl))
				return;

			Log.i("CTWIFI", "logout start");
			listener.onLogoutStatusMessage(100);

			HttpClient2 hc = new HttpClient2("CDMA+WLAN", 10000,
					10000);

			int ret = 100;
			// A pass does nothing while off the target SSID. A type 130 reply stops the loop with
			// 101 or with 30000 plus the response code, clearing the cached URL either way. Any
			// other outcome sets 102 and retries.
			for (int i = 0; i < 3; i++) {
				if (isOnTargetWifi()) {
					// Checked only before each request; the listener gets -3 and the cached URL is
					// kept.
					if (cancelled) {
						listener.onLogoutStatusMessage(-3);
						return;
					}

					HttpResponse2 hr = hc.get(logOffUrl, false);
					// Integer division below accepts 200 to 399, e.g. 302 / 200 = 1 but 404 / 200
					// = 2.
					int rc = hr.getStatusCode();
					String xml = hr.getBody();
					hr.close();

					// ---------- 解析返回消息 ----------
					if ((rc / 200) == 1) // 请求成功
					{
						xml = extractWisprXml(xml);
						if (xml != null) {
							WispMessage wsipr = new WispMessage(xml);
							HttpClient2.log(
									"Return MessageType: %d,,response code: %d",
									wsipr.messageType, wsipr.responseCode);

							// 判断是否是注销回包，收到注销回包即结束重试
							if (wsipr.messageType == 130) {
								if (wsipr.isSuccess()) {
									Log.i("ctwifi", "logout succ");
									ret = 101;
								} else
									ret = wsipr.responseCode + 30000;

								context.getSharedPreferences("NORDETRA_CTWIFI",
										0).edit().remove("LOGOFF_URL").commit();
								break;
							}
						}
					}
					// ---------- 解析返回消息 END ----------
					ret = 102;
				}
			}
			// Losing the target SSID turns every code except 101 into -4, a 30000-range reply
			// included.
			if (!isOnTargetWifi() && ret != 101) {
				ret = -4;
			}
			Log.i("CTWIFI", "logout finished");
			listener.onLogoutStatusMessage(ret);
		}
	}

	/**
	 * 按当前语言取结果码对应的提示文字
	 * 
	 * @param code
	 * @return 提示文字，找不到时为null
	 */
	@Override
	public final String getMessageText(int code) {
		String msg = null;
		Resources res = context.getResources();
		ResourceBundle rs;
		// The key is the decimal code, e.g. -4 becomes "-4"; a missing key gives null. getBundle
		// is outside the try, so a missing bundle throws MissingResourceException.
		rs = ResourceBundle.getBundle("com.nordetra.api.ctwifi.res.ctwifi_scstr",
				res.getConfiguration().locale);
		try {
			msg = rs.getString(Integer.toString(code));
		} catch (Exception ignored) {
		}
		return msg;
	}

	@Override
	public final String getAccount() {
		return account;
	}

	/**
	 * 查询计时卡余额
	 * 
	 * @return 余额，非计时卡或查询失败时为-1
	 */
	@Override
	public final int getBalance() {
		String account = this.account;
		if (!CtWifiApi.isTimeCard(account))
			return -1;
		WlanApiClient c = new WlanApiClient();
		return c.queryBalance(account);
	}

	/**
	 * 检测WIFI网络是否连通
	 * 
	 * @return 0:已连通，1:需要登录，-1:其他
	 */
	private int probeNetwork() {
		int ret = -1;
		try {
			HttpClient2 hc = new HttpClient2("CDMA+WLAN", 8000,8000);
			
			HttpResponse2 hr = hc.get("http://www.apple.com/library/test/success.html", true);

			int rc = hr.getStatusCode();
			String body = hr.getBody();
			hr.close();
			// 成功
			if (rc != -1 && rc / 200 == 1 && body != null) { 
				// 1.如果包含<Title>标签，解析并检查内容
				Pattern p = Pattern.compile(
						".*<TITLE>(\\w.*)</TITLE>.*<BODY>(\\w.*)</BODY>.*",
						Pattern.CASE_INSENSITIVE);
				// Without DOTALL, . stops at line breaks, so TITLE and BODY must share one line. A
				// match that is not "Success" twice returns -1 and leaves loginWisprXml unchanged.
				Matcher m = p.matcher(body);
				if (m.find()) {
					if (m.group(1).equals("Success")
							&& m.group(2).equals("Success")) {
						ret = 0;
						return ret;
					}
				} else {
					//2.否则，从页面中提取WISPr消息以获取登录地址
					this.loginWisprXml = extractWisprXml(body);
					WispMessage wsipr;
					// loginWisprXml was just overwritten, with null if the page had no WISPr
					// block; type 100 returns 1, which login() relies on for the redirect URL.
					if (this.loginWisprXml != null) {
						wsipr = new WispMessage(loginWisprXml);
						HttpClient2.log(
								"Return MessageType: %d,login url:%s,response code: %d",
								wsipr.messageType, wsipr.getRedirectUrl(),
								wsipr.responseCode);
						if (wsipr.messageType == 100) {
							ret = 1;
							return ret;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the first span from "<?xml" and whitespace to the nearest closing
	 * WISPAccessGatewayParam tag, ignoring case; [\s\S] crosses line breaks. Null input or no
	 * match gives null.
	 */
	private static String extractWisprXml(String html) {
		if (html != null) {
			Pattern pattern = Pattern
					.compile(
							"<\\?xml\\s+[\\s\\S]+?</WISPAccessGatewayParam>",
							Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(html);
			if (matcher.find()) {
				int startIndex = matcher.start();
				int endIndex = matcher.end();
				if (startIndex >= 0 && endIndex >= 0) {
					return html.substring(startIndex, endIndex);
				}
			}
		}
		return null;
	}

	/**
	 * 登录是否被用户终止
	 */
	private volatile boolean cancelled = false;

	/**
	 * 终止正在进行的登录/注销
	 */
	@Override
	public final void cancelLogin() {
		cancelled = true;
	}
	  
	@Override
	public final void setSecret(String secret) {
		this.secret = secret;
	}

}
