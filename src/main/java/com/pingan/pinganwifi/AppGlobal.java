/*
 * Singleton that starts the Wi-Fi SDK, a heartbeat service, analytics and a resource-folder sync,
 * then passes login, kick and hotspot-availability events to callbacks that the host app
 * registers. One of the init overloads has to run first, because initSdk stores the Context, and
 * login, startPAWiFi, loginPAWiFi and SearchNearbyPAAP return without effect while it is null.
 * initSdk also registers the instance as a WifiSdk listener. onWifiStateChange then completes a
 * search started by SearchNearbyPAAP once the last scan list is non-empty. userSource, attestKey,
 * phoneNumber and location are static and shared across the whole process.
 */
package com.pingan.pinganwifi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.pinganwifi.api.PAWiFiAPI;
import com.pingan.pinganwifi.config.PAConfig;
import com.pingan.pinganwifi.data.DataRecord;
import com.pingan.pinganwifi.data.LoginData;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.modelimp.HeartBeatServiceImp;
import com.pingan.pinganwifi.modelimp.LoginModelImp;
import com.pingan.pinganwifi.modelimp.PresistLoginImp;
import com.pingan.pinganwifi.util.AppUtil;
import com.pingan.pinganwifi.util.FileUtil;
import com.pingan.pinganwifi.util.SharedPreferencesUtil;
import com.pingan.pinganwifi.util.flolderSynchronizer.FolderSynchronizer;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.WifiSdkListener;
import com.pingan.pinganwificore.WifiSdkListenerParams;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.wifi.WifiEngine;
import com.talkingdata.pingan.sdk.PAAgent;

import java.util.List;

public class AppGlobal implements WifiSdkListener {
	private static AppGlobal instance = null;
	Context context;
	FolderSynchronizer folderSynchronizer;
	private LoginCallBack loginCallBack;
	private KickCallBack kickCallBack;//踢下线回调
	/**
	 * Set by SearchNearbyPAAP and cleared in onWifiStateChange once hotspots are found. While it
	 * is true, further search requests are refused.
	 */
	private Boolean searching = false;

	public IOnWifiAvailable wifiAva;

	public static String userSource ="";
	public static String attestKey ="";
	public static String phoneNumber ="";
	public static String location ="";
	public static String versionCode="1002";

	private AppGlobal()
	{
		;
	}

	/**
	 * Double-checked lazy creation. The outer null check skips the lock after the first call. The
	 * inner check stops a second thread that also passed the outer check from building another
	 * instance.
	 */
	public static AppGlobal getInstance()
	{
		if (instance == null) {
			synchronized (AppGlobal.class) {
				if (instance == null) {
					instance = new AppGlobal();
				}
			}
		}
		return instance;
	}

	/**
	 * Setup runs only while the stored context is null. A second init call therefore neither
	 * registers the listener again nor restarts the sync, and the static userSource and attestKey
	 * keep the values from the first call.
	 */
	private void initSdk(Context context,String userSource,String attestKey)
	{
		if(this.context == null)
		{
            this.context = context;
            this.userSource=userSource;
            this.attestKey=attestKey;

			PAWiFiAPI.Factory.getInstance().init(context,"QTFM");
			DataRecord.getInstance().init(context);
			WifiSdk.DefaultInstance().searchWifi();
            // This registration is what delivers Wi-Fi state changes to onWifiStateChange below.
            WifiSdk.DefaultInstance().addListener(this);
		    WifiSdk.DefaultInstance().startNetworkListener();
		    WifiEngine.getInstance().updateWifiScan();
		    HeartBeatServiceImp.getInstance().init(context);
		    HeartBeatServiceImp.getInstance().actionStart();
		    FileUtil.initDefaultRes(context);
		    PAAgent.init(this.context, PAConfig.getValue("TalkingDataAppid"), userSource);
		    Lg.debug("TalkingData AppID = "+PAConfig.getValue("TalkingDataAppid"));
			PAAgent.setReportUncaughtExceptions(true);

			folderSynchronizer = new FolderSynchronizer(PAConfig.getValue("manifest"));
			folderSynchronizer.setCallback(new FolderSynchronizer.Callback() {
				boolean firstProgress = true;
				@Override
				public void onProgress(int total, int current) {
					// A total of zero is skipped, which also avoids dividing by zero. For example,
					// total 10 and current 4 gives (int)(400f / 10) = 40.
					if (total > 0) {
						int progress = (int) (current * 100f / total);
						// The preference is set to true only when current reaches total minus one,
						// e.g. current 9 with total 10. Before that, the first reported step
						// stores false once, and firstProgress keeps later steps from writing it
						// again.
						if(total==current+1){
							SharedPreferencesUtil.setBooleanPreferences(context, "progress", "progress", true);
							Log.e("pinganlog","更新资源文件onFinish:::::::::::");
						}else{
							if(firstProgress){
								firstProgress = false;
								SharedPreferencesUtil.setBooleanPreferences(context, "progress", "progress", false);
							}
						}
						Lg.debug("更新进度 " +progress+"total ="+total+"current="+current);
					}
				}

				@Override
				public void onRefresh() {
					Lg.debug("chy onRefresh");
				}

				@Override
				public void onStart() {
					Lg.debug("开始更新资源文件onStart");
				}

				@Override
				public void onFinish() {
					Lg.debug("更新资源文件onFinish");

				}

				@Override
				public void onError() {
					Lg.debug("更新资源文件失败onError");
				}
			});
			// synchronize runs on its own thread so that init returns without waiting for the
			// sync. The thread uses the context parameter captured from initSdk.
			Thread th = new Thread(){
				@Override
				public void run() {
					folderSynchronizer.synchronize(context);
				}
			};
			th.start();

		}
	}


	/***********************************************************************
	 * 功能：初始化
	 * @param userSource
	 */
	public void init(final Context context,final String userSource,final String attestKey){
		this.initSdk(context,userSource,attestKey);
		Lg.debug("chyinituserSource"+userSource+"attestKey"+attestKey);
		// Login state 2 is treated like 0 by checkLogin when no local user data exists, which
		// leads to onNotLogin.
		LoginData.setLogin(2);
	}

	/***********************************************************************
	 * 功能：初始化并登录
	 * @param userSource
	 * @param phoneNum
	 */

	public void init(final Context context,final String userSource,final String attestKey,final String phoneNum)
	{
		// Unlike the three-argument init, this does not set login state 2. It calls login
		// directly, which depends on the context that initSdk has just stored.
		this.initSdk(context,userSource,attestKey);
		this.login(phoneNum);
	}

	/***********************************************************************
	 * 功能：设置location
	 * @param location
	 */
	public void initLocation(String location)
	{
		this.location = location;
	}

	/***********************************************************************
	 * 功能：通知被踢下线回调
	 */
	public void kick()
	{
		// With no KickCallBack registered, a kick is dropped without notice.
		if(kickCallBack!=null)
		{
			Lg.debug("chy onKick");
			kickCallBack.onKick();
		}
	}

	/***********************************************************************
	 * 功能：设置被踢下线回调
	 */
	public void setKickCallBack(KickCallBack callback)
	{
		this.kickCallBack = callback;
	}
	/***********************************************************************
	 * 功能：与服务器同步登录状态
	 * @param phoneNum
	 */
	public void login(final String phoneNum) {
		// Returns silently before init, on a null number, or when AppUtil.checkPhone rejects the
		// number. In those cases the static phoneNumber keeps its old value.
		if (context == null || phoneNum == null
				|| !(AppUtil.checkPhone(phoneNum)))
			return;
		this.phoneNumber = phoneNum;
		LocalData ld = LocalData.Factory.create();
		Lg.debug("chyinituserSource"+userSource+"attestKey"+attestKey+"phoneNum"+phoneNum);
		// 本地无登录数据,直接登录，本地登录数据手机号码与传入号码不同，直接登录
		if (ld.getUserData(context) == null
				|| !(phoneNum.equals(ld.getMobliePhone(context)))) {
			LoginModelImp login = new LoginModelImp(context);
			Lg.debug("chyinit登录" + phoneNum);
			login.login(phoneNum, "");
		}
		// 本地登录数据与传入号码相同，走持续登录流程
		else {
			PresistLoginImp.getInstance().startPresistLogin(context);
			Lg.debug("chyinit持续登录");
		}


	}

	/**
	 * Stores the callback that loginFailed reports to, and whose presence loginPAWiFi requires.
	 * With no local user data, state 1 opens the plugin activity, states 0 and 2 call onNotLogin,
	 * and any other state does nothing. When local user data exists, the activity opens whatever
	 * the state.
	 */
	public void checkLogin(LoginCallBack mCallBack) {
		loginCallBack = mCallBack;
		if (LocalData.Factory
				.create().getUserData(context) == null) {

			switch (LoginData.getLogin()) {
				case 1:
					startPAWiFi();
					break;
				case 0:
			case 2:
				if(loginCallBack!=null)
				{
					Lg.debug("chy checkLogin loginFailed");
					loginCallBack.onNotLogin();
				}
				break;
			}
		} else
		{
			startPAWiFi();
		}
	}

	public void loginPAWiFi()
	{
		// Needs both an earlier init and an earlier checkLogin with a non-null callback. Otherwise
		// nothing opens.
		if(context!=null&&loginCallBack!=null)
		{
			Intent intent = new Intent(context, PACommonPluginAvtivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the stored context may be an application
			// context rather than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("login", true);
			context.startActivity(intent);
		}
	}
	
	public void startPAWiFi()
	{
		if(context!=null)
		{
			Intent intent = new Intent(context, PACommonPluginAvtivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void loginFailed()
	{
		// Reports to the callback stored by the most recent checkLogin, if there is one.
		if(loginCallBack!=null)
		{
			Lg.debug("chy loginFailed");
			loginCallBack.onNotLogin();
		}
	}

	@Override
	public void onWifiStateChange(WifiState state,
			WifiDetailState detailState, WifiSdkListenerParams params) {

		Lg.debug("onWifiStateChange============进入回调方法");
		// Acts only while a search started by SearchNearbyPAAP is pending and Wi-Fi is on. With an
		// empty result list, searching stays true and the next state change checks again.
		if(this.searching&&WifiSdk.DefaultInstance().isWifiOpen())
		{
			List list = WifiEngine.getInstance().getLastSearchResult();
			Lg.debug("onWifiStateChange============进入回调方法 list="+list.toString());
			if(list.size()>0)
			{   Lg.debug("onWifiStateChange============wifi数量"+list.size());
				// The listener is called once, and searching is cleared. Later state changes are
				// then ignored until SearchNearbyPAAP is called again.
				this.wifiAva.PingAnWifiAvailableCall();
				this.searching=false;
			}
		}





	}

	/***********************************************************************
	 * 功能：搜索当前附近是否有可用pawifi热点
	 */
	public void SearchNearbyPAAP(IOnWifiAvailable wifiAva) {
		// Ignored before init or while a search is pending. A listener passed during a pending
		// search is dropped, and only the earlier one is notified.
		if(this.context!=null&&this.searching==false)
		{
			this.wifiAva = wifiAva;
			WifiSdk.DefaultInstance().searchWifi();
			this.searching=true;
		}
		
	}
}
