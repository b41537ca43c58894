/*
 * Creates and versions the SQLite store for the login_log table: one row per csid, with uid, tag
 * and data kept as text.
 */
package com.bw.wftapi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录日志表 SQLite 数据库管理类

 */
public final class LoginLogDbHelper extends SQLiteOpenHelper {

	private LoginLogDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, 4);
	}

	public LoginLogDbHelper(Context context, String name) {
		this(context, name, null);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists login_log(csid text primary key,uid text,tag text,data text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from any older version drops the table before the same create runs, so stored
		// log rows are discarded rather than migrated.
		db.execSQL("drop table if exists login_log");
		db.execSQL("create table if not exists login_log(csid text primary key,uid text,tag text,data text)");
	}

}
