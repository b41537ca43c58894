/*
 * Schedules, fires and cancels the journal alarm that follows a connection. Scheduling is handed
 * to RecordJournalService. When the alarm's broadcast arrives with the connecting action, the
 * receiver starts the journal upload.
 */
package com.pingan.pinganwificore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pingan.pinganwificore.record.RecordJournalService;

/**
 * 连网后的日志闹钟: 连网成功时排上(JournalManager每两分钟一次), 到点时上传连接日志, 重新连接时取消。
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
	static final String ACTION_CONNECTING = "com.pingan.pinganwificore.journal.JOURNAL_SERVICE_CONNECTING";

	public static void scheduleAlarm(Context context) {
		RecordJournalService.startConnecting(context);
	}

	public static void cancelAlarm(Context context) {
		Intent i = new Intent(context, WifiBroadcastReceiver.class);
		i.setAction(ACTION_CONNECTING);
		// AlarmManager.cancel removes any alarm whose PendingIntent equals this one: same receiver
		// class, same action and request code 1. Extras are not compared.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (ACTION_CONNECTING.equals(intent.getAction())) {
			RecordJournalService.startUpload(context);
		}
	}
}
