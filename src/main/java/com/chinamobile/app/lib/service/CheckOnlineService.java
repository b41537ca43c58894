/*
 * A started service that runs a Timer task after hbInterval seconds and then every hbInterval
 * seconds. The task calls WifiInterface.isOnline with the value TIMEOUT on the Timer's own thread.
 * On the first negative answer it broadcasts the offline action and stops the service. onDestroy
 * then cancels the timer.
 */
package com.chinamobile.app.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.app.lib.bl.WifiInterface;
import com.chinamobile.app.lib.data.BaseSrv;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录后维持在线状态: 每隔 hbInterval 秒向WSMP检查一次是否在线, 掉线时广播下线并停止
 */
public class CheckOnlineService extends Service {
	public static final String selfFullName = CheckOnlineService.class.getName();
	private static final int TIMEOUT = 10000;
	private Timer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands that arrive while the timer exists are ignored, so only the first one's
		// interval counts.
		if (timer == null) {
			// The intent's "hbInterval" extra, in seconds, overrides the default; for example, 60
			// gives 60,000 ms. A null intent uses BaseSrv.hbInterval.
			long interval = 1000L * (intent == null ? BaseSrv.hbInterval
					: intent.getIntExtra("hbInterval", BaseSrv.hbInterval));
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!WifiInterface.isOnline(TIMEOUT)) {
						sendBroadcast(new Intent("cn.10086.wifi.message.offline"));
						stopSelf();
					}
				}
			}, interval, interval);
		}
		// Not sticky: if the process is killed, the system does not restart the service on its
		// own.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
