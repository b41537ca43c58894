/*
 * Opens the shared zhimq.db and creates the helper classes' tables in a single transaction.
 * getSQLiteDatabase caches one writable connection, which GroupDbHelper and IMSearchDbHelper reuse
 * for all their reads and writes, so a transaction started in one call covers the helper calls
 * made inside it.
 */
package com.norlatro.zhimaiquan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatro.zhimaiquan.util.LoggerUtil;

/**
 * SQLite数据库帮助类
 *
 */
public class SQLiteDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "SQLiteDbHelper";
	
	private static final String DATABASE_NAME = "zhimq.db"; // 数据库名称
	private static final int DATABASE_VERSION = 3; // 数据库版本
	public static SQLiteDbHelper mInstance;
	private SQLiteDatabase db = null; // SQLite 数据库对象
	
	private SQLiteDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * 获取单例对象
	 * @param context
	 * @return
	 */
	public static SQLiteDbHelper getInstance(Context context) {
		// Lazy creation with a second null check inside the lock; the context passed on later
		// calls is ignored.
		if(mInstance == null) {
			synchronized (SQLiteDbHelper.class) {
				if(mInstance == null) {
					mInstance = new SQLiteDbHelper(context);
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		LoggerUtil.d(TAG, "onCreate"); // 初始化，创建表\数据
		// If any create statement throws, none of the tables are kept and the exception is only
		// printed.
		db.beginTransaction();
		try {
			db.execSQL(IMSearchDbHelper.CREATE_TABLE); // 聊天搜索记录
			db.execSQL(UserDbHelper.CREATE_TABLE); // 用户表
			db.execSQL(FriendDbHelper.CREATE_TABLE); // 好友表
			db.execSQL(SystemMsgDbHelper.CREATE_TABLE); // 系统消息
			db.execSQL(GroupDbHelper.CREATE_TABLE); // 圈子表
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LoggerUtil.d(TAG, "onUpgrade"); // 更新，重新执行建表语句
		// A version bump only re-runs onCreate. Because ring and search_history use IF NOT EXISTS,
		// tables that already exist keep their rows and columns, and only missing tables are
		// created.
		onCreate(db);
	}
	
	/**
	 * 获取Sqlite 数据库的链接对象
	 * @return
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		if(db == null) {
			// Opened on the first call and then reused by every caller.
			db = getWritableDatabase();
		}
		return db;
	}
	
	@Override
	public void close() {
		super.close();
	}
}
