/*
 * Lazily created singleton SQLite helper for the billing statistics database, version 1. Its only
 * table, billing, is created on first open.
 */
package com.pingan.pinganwificore.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计费统计库, 一张表 billing
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, "pawifi_billing.db", null, 1);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton does not
			// keep an Activity alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is a text primary key, so inserting a duplicate id fails. Both failure counters
		// start at 0.
		db.execSQL("CREATE TABLE billing (_id TEXT PRIMARY KEY, _cardId TEXT, _user_id TEXT,"
				+ " _device_id TEXT, _os TEXT, _app_version TEXT, _carrier TEXT, _from TEXT,"
				+ " _log_time TEXT, _status TEXT, _ssid TEXT, _difference INTEGER,"
				+ " _fail_count INTEGER DEFAULT 0, _fail_net_count INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
