/*
 * Hosts a single CtWifiApi inside an Android Service, started in the foreground, and exposes it to
 * bound clients through ServiceBinder. onCreate loads localized strings, initializes the API with
 * a BroadcastDialerListener, and posts a status notification that login and logout through the
 * binder keep updating. The static fields are configuration: onLoadData fills only the strings
 * still null, so values set before the service is created take precedence.
 */
package com.nordetra.api.ctwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

public class CtWifiService extends Service {
	
	/**
	 * One notification id is reused, so each showNotification call replaces the previous
	 * notification.
	 */
	protected static int NOTIFY_ID = 315433;
	protected static Class INT_ACT;
	protected static int ICON_NOTIFY_GRAY = android.R.drawable.stat_sys_warning;
	protected static int ICON_NOTIFY = android.R.drawable.stat_sys_warning;
	protected static String STR_APPNAME;
	protected static String MSG_WELCOME;
	protected static String MSG_CONNECTED;
	protected static String MSG_DISCONNECTED;
	protected static String MSG_CONNECTIONLOST;
	
	private CtWifiApi api;
	private NotificationManager notifier;
	
	private ServiceBinder binder = new ServiceBinder();
	
	public static final String LOGIN_STATUS_ACTION = "com.nordetra.android.ctwifi.LOGIN_STATUS";
	public static final String LOGIN_RESULT_ACTION = "com.nordetra.android.ctwifi.LOGIN_RESULT";
	public static final String CONNECTIONLOST_ACTION = "com.nordetra.android.ctwifi.CONNECTIONLOST";
	public static final String LICENCE_STATUS_ACTION = "com.nordetra.android.ctwifi.LICENCE_STATUS";
	public static final String LOGOUT_STATUS_ACTION = "com.nordetra.android.ctwifi.LOGOUT_STATUS";
	public static final String EXTRA_CODE = "CODE";
	public static final String EXTRA_STEP_CURRENT = "STEP_CUR";
	public static final String EXTRA_STEP_TOTAL = "STEP_TOT";
	
	/**
	 * Most methods return a neutral value when api is null; login dereferences it directly.
	 */
	final class ServiceBinder extends Binder implements IService {
		
		private CtWifiService owner;
		
		private ServiceBinder() {
			super();
			owner = CtWifiService.this;
		}

		@Override
		public final int login(String account, String password, int timeout) {
			int r = owner.api.login(account, password, timeout);
			// A 0 from CtWifiApi.login switches the notification to its connected form before the
			// login result arrives.
			if (r==0) {
				owner.showNotification(true);
			}
			return r;
		}

		@Override
		public final void logout(int timeout) {
			if (owner.api!=null) {
				owner.api.logout(timeout);
				owner.showNotification(false);
			}
		}

		@Override
		public final int getLoginTime() {
			if (owner.api==null) return -1;
			return owner.api.getLoginTime();
		}

		@Override
		public final int getTimeLeft() {
			if (owner.api==null) return -1;
			return owner.api.getTimeLeft();
		}

		@Override
		public final boolean isLogined() {
			if (owner.api==null) return false;
			return owner.api.isLogined();
		}

		@Override
		public final String getStatusMsg(int code) {
			if (owner.api==null) return null;
			return owner.api.getStatusMsg(code);
		}

		@Override
		public final CtWifiApi getApi() {
			return owner.api;
		}

		/**
		 * onCreate has already initialized the API, so this call returns immediately unless
		 * release was called first.
		 */
		@Override
		public final void init(Context c, CtWifiApi.IDialerListener l) {
			if (owner.api!=null) owner.api.init(c, l);
		}

		@Override
		public final void release() {
			if (owner.api!=null) owner.api.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY: the system recreates the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		// Strings must load before showNotification at the end of onCreate uses them.
		onLoadData();
		
		api = new CtWifiApi();
		api.init(this, new BroadcastDialerListener(this));
		
		notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// startForeground is looked up reflectively; if the call fails, a blank notification is
		// posted under id 0 instead of NOTIFY_ID.
		try {
			Method m = getClass().getMethod("startForeground", int.class, Notification.class);
			m.invoke(this, NOTIFY_ID, new Notification());
		} catch (Exception e) {
			notifier.notify(0, new Notification());
		}
		
		showNotification(false);
	}

	@Override
	public void onDestroy() {
		// The API is released before stopForeground; the catch cancels the id 0 notification
		// posted by onCreate's fallback.
		notifier.cancel(NOTIFY_ID);
		
		try {
			if (api!=null) {
				api.release();
			}
			Method m = getClass().getMethod("stopForeground", boolean.class);
			m.invoke(this, true);
		} catch (Exception e) {
			notifier.cancel(0);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind won't be called when clients bind again.
		return false;
	}
	
	protected void onLoadData() {
		Locale loc = getResources().getConfiguration().locale;
		ResourceBundle bundle = ResourceBundle.getBundle("com.nordetra.api.ctwifi.res.ctwifi_service", loc);
		if (MSG_WELCOME==null) MSG_WELCOME = bundle.getString("notify_welcome");
		if (MSG_CONNECTED==null) MSG_CONNECTED = bundle.getString("notify_connected");
		if (MSG_DISCONNECTED==null) MSG_DISCONNECTED = bundle.getString("notify_disconnected");
		if (MSG_CONNECTIONLOST==null) MSG_CONNECTIONLOST = bundle.getString("notify_connectionlost");
		if (STR_APPNAME==null) STR_APPNAME = bundle.getString("app_name");
	}
	
	/**
	 * With ICON_NOTIFY left at the default icon the notification can be swiped away; a custom icon
	 * makes it non-clearable. The intent targets INT_ACT only when that class is set.
	 */
	private void showNotification(boolean connected) {
		Intent intent = new Intent();
		if (INT_ACT!=null) intent.setClass(this, INT_ACT);
		final boolean defIcon;
		if (ICON_NOTIFY!=android.R.drawable.stat_sys_warning) {
			defIcon = false;
		} else {
			defIcon = true;
		}
		
		// The ticker text shows MSG_WELCOME when disconnected, while the body text below uses
		// MSG_DISCONNECTED.
		Notification notification = new Notification(
			connected ? ICON_NOTIFY : ICON_NOTIFY_GRAY, 
			connected ? MSG_CONNECTED : MSG_WELCOME, 
			System.currentTimeMillis());
		if (defIcon)
		{
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		else
		{
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		PendingIntent contentIntent = 
			PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, STR_APPNAME, 
			connected ? 
				MSG_CONNECTED
				: MSG_DISCONNECTED, 
			contentIntent);

		notifier.notify(NOTIFY_ID, notification);
	}
	
	public interface IService {
		
		int login(String account, String password, int timeout);
		void logout(int timeout);
		int getLoginTime();
		int getTimeLeft();
		boolean isLogined();
		String getStatusMsg(int code);
		CtWifiApi getApi();
		void init(Context c, CtWifiApi.IDialerListener l);
		void release();
	}
	
}
