/*
 * Runs a carrier captive-portal login or logout on a background thread and reports the result
 * through two Android Handlers. runRequest reads an action word first: "login" fetches an outside
 * page to learn the portal host from the redirect target, posts the credentials to that host, and
 * saves host, card number and uid to the "wificonfig" preferences; "logout" notifies a logout
 * service, waits, then posts to the saved host's logout page. ConnectHandler and DisconnectHandler
 * turn message codes into listener state changes, and a login success makes ConnectHandler call
 * connect, which sends a ChinaUnicomConnectRequest through the listener with ConnectResultTask as
 * callback. cardNum, uId and hostName are static, so a logout task can reuse what an earlier login
 * task set.
 */
package com.pingan.pinganwificore.connector.chinaunicom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.record.JournalManager;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.request.ChinaUnicomConnectRequest;
import com.pingan.pinganwificore.service.response.ChinaUnicomConnectResponse;
import com.pingan.pinganwificore.util.BasicHttpClient;
import com.pingan.pinganwificore.util.TDLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ChinaUnicomAsyncTask extends AsyncTask<String, Void, Void> {
	protected Handler disconnectHandler;
	private Context context;
	/**
	 * Static and shared by every instance; login sets it from args[1], and logout reads it back
	 * unless preferences hold a saved value.
	 */
	static String cardNum;
	private Handler connectHandler;
	/**
	 * Portal host learned during login; static so a separate logout task can fall back on it when
	 * preferences have no saved host.
	 */
	private static String hostName;
	JournalManager journalManager;
	WifiConnectorListener listener;
	static String uId;
	WifiType wifiType = WifiType.CHINA_UNICOM;

	/**
	 * Both handlers are created here with Handler's default constructor, so they deliver messages
	 * on the thread that builds the task, not on the background thread.
	 */
	public ChinaUnicomAsyncTask(Context context,
			WifiConnectorListener listener) {
		this.disconnectHandler = new DisconnectHandler(this);


		this.connectHandler = new ConnectHandler(this);

		this.context = context;
		this.listener = listener;
	}

	public final void connect(String cardNum, String uid) {
		// A null list lets the call proceed; a non-null list that does not name this class stops
		// it, and no request is sent.
		List<String> allowedClasses = this.listener.cancleConnect();

		if ((allowedClasses != null) && (!allowedClasses.contains("ChinaUnicomAsyncTask"))) {
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in ChinaUnicomAsyncTask connect --> 截断");
			return;
		}

		this.listener.async(new ConnectResultTask(this),
				new ChinaUnicomConnectRequest(cardNum, uid));


	}

	protected Void doInBackground(String... args) {
		return runRequest(args);
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

	}

	private Void runRequest(String... args) {
		BasicHttpClient localBasicHttpClient = new BasicHttpClient();

		Message msg = Message.obtain();
		// With no arguments the task ends at once and sends no message, so the listener hears
		// nothing.
		if (args.length == 0)
			return null;
		
		try {
		
			// Login arguments by index: [1] card number, also sent as username; [2] password; [3]
			// open address; [4] password type; [5] uid.
			if (args[0].equalsIgnoreCase("login")) {
				cardNum = args[1];
				uId = args[5];

				HttpContext httpContext = new BasicHttpContext();

				// the redirect target of this request reveals the portal host
				localBasicHttpClient.execute(new HttpGet("http://www.baidu.com"),
						httpContext);

				// HttpClient records the host it finally reached in this context attribute, so
				// after a redirect it names the portal rather than the requested site.
				HttpHost targetHost = (HttpHost) httpContext
						.getAttribute("http.target_host");
				// A missing target host is reported as code 0, a connection failure.
				if (targetHost == null) {
					msg.what = 0;
					msg.obj = "主机错误";
					connectHandler.sendMessage(msg);
				} else {
					hostName = targetHost.getHostName();
					if (!"www.baidu.com".equals(hostName)) {
						msg = Message.obtain();
						// Code 2 is progress only; ConnectHandler just logs its text.
						msg.what = 2;
						msg.obj = "登录中.";

						connectHandler.sendMessage(msg);

						String userName = args[1];

						String pwd = args[2];

						String openAddress = args[3];

						String pwdType = args[4];


						HttpPost loginPost = new HttpPost(String.format(
								"http://%s/login.do?client_type=1", new Object[] { hostName }));
						loginPost
								.addHeader("Content-Type",
										"application/x-www-form-urlencoded; charset=UTF-8");
						loginPost
								.addHeader(
										"User-Agent",
										"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");

						ArrayList loginForm = new ArrayList();
						loginForm.add(new BasicNameValuePair(
								"passwordType", pwdType));
						loginForm.add(new BasicNameValuePair("username",
								userName));
						loginForm.add(new BasicNameValuePair("password",
								pwd));
						loginForm.add(new BasicNameValuePair(
								"userOpenAddress", openAddress));
						
						UrlEncodedFormEntity loginEntity = new UrlEncodedFormEntity(
								loginForm, "UTF-8");

						loginPost.setEntity(loginEntity);

						HttpResponse loginResponse = localBasicHttpClient
								.execute(loginPost);
						String result = EntityUtils
								.toString(loginResponse.getEntity());


						Message message;
						// Success depends only on the response body containing this marker text;
						// any other body, including an error page, gives code 0.
						if (result.contains("本次上网时长")) {
							message = Message
									.obtain();
							message.what = 1;
							message.obj = "连接成功";
						}
						else {
							message = Message
									.obtain();
							message.what = 0;
							message.obj = "连接失败";
						}

						if (!"www.baidu.com".equals(hostName)) {
							// Saved so the logout branch can read host, card number and uid back
							// even when the static fields are empty in that process.
							SharedPreferences prefs = context
									.getSharedPreferences(
											"wificonfig", 0);

							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("chinaunicom_host", hostName);
							editor.putString("cardNum", cardNum);
							editor.putString("uId", uId);


							editor.commit();
						}
						// Sent only after commit, so a logout triggered by this result can already
						// read the saved values.
						connectHandler.sendMessage(message);
					}
					else {
						Message message = Message
								.obtain();
						message.what = 1;
						message.obj = "连接成功";
						connectHandler.sendMessage(message);
					}

				}

			} else if (args[0].equalsIgnoreCase("logout")) {

				// This first notification is best effort: any exception is swallowed so the portal
				// logout below still runs.
				try {
					BasicHttpClient client = new BasicHttpClient();

					HttpPost httpost = new HttpPost(UrlMgr.CHINA_UNICOM_LOGOUT_URL);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					
					nameValuePairs.add(new BasicNameValuePair("cardNum", cardNum));
					nameValuePairs.add(new BasicNameValuePair("uid", uId));
					httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					client.execute(httpost);
		
				} catch (Exception ex) {
				
				}

				// Blocks the background thread for three seconds before the portal logout.
				SystemClock.sleep(3000L);

				BasicHttpClient logoutClient = new BasicHttpClient();

				// Five-second connect and read timeouts bound how long a logout waits when the
				// portal is unreachable.
				HttpConnectionParams.setConnectionTimeout(
						logoutClient.getParams(), 5000);

				HttpConnectionParams.setSoTimeout(
						logoutClient.getParams(), 5000);

				SharedPreferences prefs = this.context
						.getSharedPreferences("wificonfig", 0);

				// Saved preferences take priority; the static values are used only when a key is
				// absent.
				String chinaunicom_host = prefs.getString(
						"chinaunicom_host", hostName);
				cardNum = prefs.getString("cardNum", cardNum);
				uId = prefs.getString("uId", uId);


				// The host is null only when no host was ever saved and no login in this process
				// set hostName; that gives code 0, a disconnect failure.
				if (chinaunicom_host == null) {
					Message failMsg = Message.obtain();
					failMsg.what = 0;
					failMsg.obj = "登出失败";
					this.disconnectHandler.sendMessage(failMsg);
				} else {

					HttpPost logoutPost = new HttpPost(String.format(
							"http://%s/logout.do", new Object[] { chinaunicom_host }));
					logoutPost
							.addHeader("Content-Type",
									"application/x-www-form-urlencoded; charset=UTF-8");
					logoutPost
							.addHeader(
									"User-Agent",
									"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");

					ArrayList logoutForm = new ArrayList();

					logoutForm.add(new BasicNameValuePair("username",
							cardNum));

					UrlEncodedFormEntity logoutEntity = new UrlEncodedFormEntity(
							logoutForm, "UTF-8");
					logoutPost.setEntity(logoutEntity);
					boolean loggedOut = false;
					// The finally block sends exactly one disconnect message: code 1 if execute
					// returned, code 0 if it threw. A thrown exception then reaches the outer
					// catch, which adds no second message for logout.
					try {
						logoutClient.execute(logoutPost);
						loggedOut = true;

						return null;
					} finally {
						Message resultMsg = Message.obtain();
						resultMsg.what = loggedOut ? 1 : 0;
						resultMsg.obj = loggedOut ? "登出成功" : "登出失败";
						this.disconnectHandler.sendMessage(resultMsg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only login failures are reported here; logout results have already been sent by the
			// finally block above.
			if (args[0].equalsIgnoreCase("login")) {
				Message failMsg = Message.obtain();
				failMsg.what = 0;
				failMsg.obj = "连接失败";
				connectHandler.sendMessage(failMsg);
			}
		}
		
		return null;
	}

	/**
	 * Maps login codes to listener calls: 0 becomes ConnectFail, 1 starts the follow-up request
	 * and reports ConnectedWaitValid, and 2 is only logged.
	 */
	static class ConnectHandler extends Handler {
		final ChinaUnicomAsyncTask task;

		ConnectHandler(ChinaUnicomAsyncTask task) {
			this.task = task;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// With no listener the message is dropped; otherwise the same cancel rule as connect
			// decides whether it is handled.
			if ((this.task.listener != null)) { 
				List<String> list = this.task.listener.cancleConnect();
				if ((list != null) && (!list.contains("ChinaUnicomAsyncTask"))) {
					TDLog.printDebug("WifiSdk",
							"cancleconnect called in ChinaUnicomAsyncTask handleMessage --> 截断");
					return;
				}

				switch (msg.what) {
				case 0:
					this.task.journalManager.setDefaults("0", "连接失败");
					this.task.listener.onWifiStateChange(
							this.task.wifiType, WifiState.ConnectFail,
							WifiDetailState.None, new WifiConnectorListenerParams("连接失败","",
									null));
					break;
				case 1:
					// Passes the static card number and uid that the login branch set before it
					// sent this success message.
					this.task.connect(ChinaUnicomAsyncTask.cardNum,
							ChinaUnicomAsyncTask.uId);

					this.task.listener.onWifiStateChange(this.task.wifiType,
							WifiState.ConnectedWaitValid, WifiDetailState.None,
							new WifiConnectorListenerParams("连接成功", "", null));

					break;
				case 2:
					Log.e("WifiSdk", (String) msg.obj);
					break;

				default:
					break;
				}

				return;

			}
		}

	}

	/**
	 * Maps logout codes to listener calls: 0 becomes DisconnectFail and 1 becomes Disconnected;
	 * other codes are ignored.
	 */
	static class DisconnectHandler extends Handler {
		final ChinaUnicomAsyncTask task;

		DisconnectHandler(ChinaUnicomAsyncTask task) {
			this.task = task;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if ((this.task.listener != null)) {
				List<String> list = this.task.listener.cancleConnect();
				if ((list != null) && (!list.contains("ChinaUnicomAsyncTask"))) {
					TDLog.printDebug("WifiSdk",
							"cancleconnect called in ChinaUnicomAsyncTask handleMessage --> 截断");
					return;
				}

				switch(msg.what)
				{

				case 0:

						this.task.listener.onWifiStateChange(
								this.task.wifiType, WifiState.DisconnectFail,
								WifiDetailState.None, new WifiConnectorListenerParams("主机错误","",
										null));

						break;
				case 1:

					this.task.listener.onWifiStateChange(this.task.wifiType,
							WifiState.Disconnected, WifiDetailState.None,
							new WifiConnectorListenerParams("退出成功", "",null));
					break;

				default:
					break;

				}
			}



			return;

		}
	}

	/**
	 * Callback for the request sent from connect; it only logs the response header's success field
	 * and changes no state.
	 */
	static class ConnectResultTask implements IBasicAsyncTask {
		final ChinaUnicomAsyncTask task;

		ConnectResultTask(ChinaUnicomAsyncTask task) {
			this.task = task;
		}

		@Override
		public final void onResult(Object obj) {
			List<String> allowedClasses = this.task.listener.cancleConnect();
			// When the cancel rule stops this callback, the response is neither read nor logged.
			if ((allowedClasses != null) && (!allowedClasses.contains("ChinaUnicomAsyncTask"))) {
				TDLog.printDebug(
						"WifiSdk",
						"cancleconnect called in ChinaUnicomAsyncTask connect async --> 截断");

			}

			else {
				ChinaUnicomConnectResponse response = (ChinaUnicomConnectResponse) obj;

				// A null response is skipped without logging.
				if (response != null)
				{
					Log.d("WifiSdk", response.header.success);

				}
			}

		}
	}
}
