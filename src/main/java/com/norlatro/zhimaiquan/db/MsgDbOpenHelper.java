/*
 * Opens a separate notification database for each user, named from the user's mobile number plus
 * "_demo.db", and creates the notification table from NotificationDao's column names. The file
 * name is fixed when the singleton is built, so closeDB must run before another user's database
 * can be opened.
 */
package com.norlatro.zhimaiquan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatro.zhimaiquan.ZMQApplication;

public class MsgDbOpenHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	
	private static MsgDbOpenHelper instance;
	
	//创建消息表
	private static final String CREATE_TABLE_SCRIPT_NOTIFICATION =
			"CREATE TABLE IF NOT EXISTS " + NotificationDao.TABLE_NAME
		+ " (" + NotificationDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ NotificationDao.COLUMN_NAME_TITLE + " TEXT, " + NotificationDao.COLUMN_NAME_SUMMARY + " TEXT, "
		+ NotificationDao.COLUMN_NAME_KEY + " LONG, " + NotificationDao.COLUMN_NAME_CONTENT + " TEXT, "
		+ NotificationDao.COLUMN_NAME_STATUS + " INTEGER, " + NotificationDao.COLUMN_NAME_TYPE + " INTEGER); ";

	private static final String DROP_TABLE_SCRIPT_NOTIFICATION = "DROP TABLE IF EXISTS " + NotificationDao.TABLE_NAME + ";";
	
	private MsgDbOpenHelper(Context context){
		// 每个用户使用以手机号命名的独立数据库
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}
	
	public static MsgDbOpenHelper getInstance(Context context){
		if(instance == null){
			instance = new MsgDbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private static String getUserDatabaseName(){
		return ZMQApplication.getInstance().getUserInfoModel().getUsrMobile() + "_demo.db";
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SCRIPT_NOTIFICATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion > oldVersion){
			// Dropping the table discards every stored notification before onCreate creates an
			// empty one.
			db.execSQL(DROP_TABLE_SCRIPT_NOTIFICATION);
			onCreate(db);
		}
	}
	
	public void closeDB(){
		if(instance != null){
			try{
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Clearing the instance makes the next getInstance build a new helper, with a file
			// name taken from the user who is current at that time.
			instance = null;
		}
	}

}
