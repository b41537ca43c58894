package com.pingan.pinganwificore.connector.chinaunicom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.pingan.pinganwificore.CardDetail;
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
	static String cardNum;
	private Handler connectHandler;
	private static String hostName;
	JournalManager journalManager;
	WifiConnectorListener listener;
	static String uId;
	WifiType wifiType = WifiType.CHINA_UNICOM;

	public ChinaUnicomAsyncTask(Context paramContext,
			WifiConnectorListener paramWifiConnectorListener) {
		this.disconnectHandler = new DisconnectHandler(this);


		this.connectHandler = new ConnectHandler(this);

		this.context = paramContext;
		this.listener = paramWifiConnectorListener;
	}

	public final void connect(String soughtNum, String ID) {
		List<String> localList = this.listener.cancleConnect();

		if ((localList != null) && (!localList.contains("ChinaUnicomAsyncTask"))) {
			TDLog.printDebug("WifiSdk",
					"cancleconnect called in ChinaUnicomAsyncTask connect --> 截断");
			return;
		}

		this.listener.async(new ConnectResultTask(this),
				new ChinaUnicomConnectRequest(soughtNum, ID));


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
		if (args.length == 0)
			return null;
		
		try {
		
			if (args[0].equalsIgnoreCase("login")) {
				cardNum = args[1];
				uId = args[5];

				HttpContext localBasicHttpContext = new BasicHttpContext();

				// the redirect target of this request reveals the portal host
				localBasicHttpClient.execute(new HttpGet("http://www.baidu.com"),
						localBasicHttpContext);

				HttpHost localHttpHost = (HttpHost) localBasicHttpContext
						.getAttribute("http.target_host");
				if (localHttpHost == null) {
					msg.what = 0;
					msg.obj = "主机错误";
					connectHandler.sendMessage(msg);
				} else {
					hostName = localHttpHost.getHostName();
					if (!"www.baidu.com".equals(hostName)) {
						msg = Message.obtain();
						msg.what = 2;
						msg.obj = "登录中.";

						connectHandler.sendMessage(msg);

						String userName = args[1];

						String pwd = args[2];

						String openAddress = args[3];

						String pwdType = args[4];


						HttpPost localHttpPost = new HttpPost(String.format(
								"http://%s/login.do?client_type=1", new Object[] { hostName }));
						localHttpPost
								.addHeader("Content-Type",
										"application/x-www-form-urlencoded; charset=UTF-8");
						localHttpPost
								.addHeader(
										"User-Agent",
										"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");

						ArrayList localArrayList = new ArrayList();
						localArrayList.add(new BasicNameValuePair(
								"passwordType", pwdType));
						localArrayList.add(new BasicNameValuePair("username",
								userName));
						localArrayList.add(new BasicNameValuePair("password",
								pwd));
						localArrayList.add(new BasicNameValuePair(
								"userOpenAddress", openAddress));
						
						UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(
								localArrayList, "UTF-8");

						localHttpPost.setEntity(localUrlEncodedFormEntity);

						HttpResponse responseU = localBasicHttpClient
								.execute(localHttpPost);
						String result = EntityUtils
								.toString(responseU.getEntity());


						Message message;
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
							SharedPreferences localSharedPreferences = context
									.getSharedPreferences(
											"wificonfig", 0);

							SharedPreferences.Editor localEditor = localSharedPreferences.edit();
							localEditor.putString("chinaunicom_host", hostName);
							localEditor.putString("cardNum", cardNum);
							localEditor.putString("uId", uId);


							localEditor.commit();
						}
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

				String s = cardNum;
				String x = uId;
				try {
					BasicHttpClient client = new BasicHttpClient();

					HttpPost httpost = new HttpPost(UrlMgr.CHINA_UNICOM_LOGOUT_URL);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					
					nameValuePairs.add(new BasicNameValuePair("cardNum", s));
					nameValuePairs.add(new BasicNameValuePair("uid", x));
					httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					client.execute(httpost);
		
				} catch (Exception ex) {
				
				}

				SystemClock.sleep(3000L);

				BasicHttpClient localBasicHttpClient1 = new BasicHttpClient();

				HttpConnectionParams.setConnectionTimeout(
						localBasicHttpClient1.getParams(), 5000);

				HttpConnectionParams.setSoTimeout(
						localBasicHttpClient1.getParams(), 5000);

				SharedPreferences localSharedPreferences1 = this.context
						.getSharedPreferences("wificonfig", 0);

				String chinaunicom_host = localSharedPreferences1.getString(
						"chinaunicom_host", hostName);
				cardNum = localSharedPreferences1.getString("cardNum", cardNum);
				uId = localSharedPreferences1.getString("uId", uId);


				if (chinaunicom_host == null) {
					Message localMessage2 = Message.obtain();
					localMessage2.what = 0;
					localMessage2.obj = "登出失败";
					this.disconnectHandler.sendMessage(localMessage2);
				} else {

					HttpPost localHttpPost1 = new HttpPost(String.format(
							"http://%s/logout.do", new Object[] { chinaunicom_host }));
					localHttpPost1
							.addHeader("Content-Type",
									"application/x-www-form-urlencoded; charset=UTF-8");
					localHttpPost1
							.addHeader(
									"User-Agent",
									"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/573.36 (KHTML, like Gecko) Chrome/31.0.1650.63");

					ArrayList localArrayList1 = new ArrayList();

					localArrayList1.add(new BasicNameValuePair("username",
							cardNum));

					UrlEncodedFormEntity localUrlEncodedFormEntity1 = new UrlEncodedFormEntity(
							localArrayList1, "UTF-8");
					localHttpPost1.setEntity(localUrlEncodedFormEntity1);
					boolean loggedOut = false;
					try {
						localBasicHttpClient1.execute(localHttpPost1);
						loggedOut = true;

						return null;
					} finally {
						Message localMessage1 = Message.obtain();
						localMessage1.what = loggedOut ? 1 : 0;
						localMessage1.obj = loggedOut ? "登出成功" : "登出失败";
						this.disconnectHandler.sendMessage(localMessage1);
					}
				}
			}
		} catch (Exception localException2) {
			localException2.printStackTrace();
			if (args[0].equalsIgnoreCase("login")) {
				Message failMsg = Message.obtain();
				failMsg.what = 0;
				failMsg.obj = "连接失败";
				connectHandler.sendMessage(failMsg);
			}
		}
		
		return null;
	}

	static class ConnectHandler extends Handler {
		final ChinaUnicomAsyncTask task;

		ConnectHandler(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
			this.task = paramChinaUnicomAsyncTask;
		}

		@Override
		public void handleMessage(android.os.Message paramMessage) {
			if ((this.task.listener != null)) { 
				List<String> list = this.task.listener.cancleConnect();
				if ((list != null) && (!list.contains("ChinaUnicomAsyncTask"))) {
					TDLog.printDebug("WifiSdk",
							"cancleconnect called in ChinaUnicomAsyncTask handleMessage --> 截断");
					return;
				}

				switch (paramMessage.what) {
				case 0:
					this.task.journalManager.setDefaults("0", "连接失败");
					this.task.listener.onWifiStateChange(
							this.task.wifiType, WifiState.ConnectFail,
							WifiDetailState.None, new WifiConnectorListenerParams("连接失败","",
									(CardDetail) null));
					break;
				case 1:
					this.task.connect(ChinaUnicomAsyncTask.cardNum,
							ChinaUnicomAsyncTask.uId);

					this.task.listener.onWifiStateChange(this.task.wifiType,
							WifiState.ConnectedWaitValid, WifiDetailState.None,
							new WifiConnectorListenerParams("连接成功", "", (CardDetail) null));

					break;
				case 2:
					Log.e("WifiSdk", (String) paramMessage.obj);
					break;

				default:
					break;
				}

				return;

			}
		}

	}

	static class DisconnectHandler extends Handler {
		final ChinaUnicomAsyncTask task;

		DisconnectHandler(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
			this.task = paramChinaUnicomAsyncTask;
		}

		@Override
		public void handleMessage(android.os.Message paramMessage) {
			if ((this.task.listener != null)) {
				List<String> list = this.task.listener.cancleConnect();
				if ((list != null) && (!list.contains("ChinaUnicomAsyncTask"))) {
					TDLog.printDebug("WifiSdk",
							"cancleconnect called in ChinaUnicomAsyncTask handleMessage --> 截断");
					return;
				}

				switch(paramMessage.what)
				{

				case 0:

						this.task.listener.onWifiStateChange(
								this.task.wifiType, WifiState.DisconnectFail,
								WifiDetailState.None, new WifiConnectorListenerParams("主机错误","",
										(CardDetail) null));

						break;
				case 1:

					this.task.listener.onWifiStateChange(this.task.wifiType,
							WifiState.Disconnected, WifiDetailState.None,
							new WifiConnectorListenerParams("退出成功", "",(CardDetail) null));
					break;

				default:
					break;

				}
			}



			return;

		}
	}

	static class ConnectResultTask implements IBasicAsyncTask {
		final ChinaUnicomAsyncTask task;

		ConnectResultTask(ChinaUnicomAsyncTask paramChinaUnicomAsyncTask) {
			this.task = paramChinaUnicomAsyncTask;
		}

		@Override
		public final void onResult(Object obj) {
			List<String> localList = this.task.listener.cancleConnect();
			if ((localList != null) && (!localList.contains("ChinaUnicomAsyncTask"))) {
				TDLog.printDebug(
						"WifiSdk",
						"cancleconnect called in ChinaUnicomAsyncTask connect async --> 截断");

			}

			else {
				ChinaUnicomConnectResponse localChinaUnicomConnectResponse = (ChinaUnicomConnectResponse) obj;

				if (localChinaUnicomConnectResponse != null)
				{
					Log.d("WifiSdk", localChinaUnicomConnectResponse.header.success);

				}
			}

		}
	}
}
