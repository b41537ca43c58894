/*
 * Runs journal work off the main thread. The static helpers start the service with an action, and
 * onHandleIntent maps each action to a JournalManager call. Intents are handled one at a time on
 * the IntentService worker thread.
 */
package com.pingan.pinganwificore.record;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class RecordJournalService extends IntentService {


	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public RecordJournalService() {
		super("RecordJournalService");
		// With redelivery on, an intent whose handling is cut off by the process being killed is
		// delivered again after a restart.
		setIntentRedelivery(true);
	}

	public static void startConnecting(Context context) {
		Intent intent = new Intent(context, RecordJournalService.class);
		intent.setAction("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_CONNECTING");
		context.startService(intent);
	}

	public static void startStop(Context context) {
		Intent intent = new Intent(context, RecordJournalService.class);
		intent.setAction("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_STOP");
		context.startService(intent);
	}

	public static void startUpload(Context context) {
		Intent intent = new Intent(context, RecordJournalService.class);
		intent.setAction("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_UPLOAD");
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String action = intent.getAction();
		// An unmatched or null action does nothing, since each comparison calls equals on the
		// constant.
		if ("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_START".equals(action)) {
			JournalManager.getInstance().startJournal(getApplicationContext());
		} else if ("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_CONNECTING".equals(action)) {
			// CONNECTING only re-arms the two-minute alarm. That alarm's broadcast to
			// WifiBroadcastReceiver carries this same action string.
			JournalManager.scheduleAlarm(getApplicationContext());
		} else if ("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_STOP".equals(action)) {
			JournalManager.getInstance().stopJournal();
		} else if ("com.pingan.pinganwificore.journal.JOURNAL_SERVICE_UPLOAD".equals(action)) {
			JournalManager.getInstance().uploadJournal();
		}
	}
}
