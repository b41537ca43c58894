/*
 * Stores system messages in SQLite, with every row tagged with the current user's id string from
 * ZMQApplication so that each account sees only its own messages. Inserts and read-status updates
 * call notifyChange on SYSTEM_MSG so observers can refresh. Reads return messages newest first. A
 * single shared instance gets its database from SQLiteDbHelper and rebuilds models through
 * parseCursor.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.model.SystemMessageModel;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgDbHelper {

	private static final String TABLE_NAME = "system_msg";

	/**
	 * Used here only as the key for change notifications after an insert or a status update.
	 */
	public static final Uri SYSTEM_MSG = Uri.parse("content://systemMsg");

	public interface SystemMsgColumns {
		String ID = "id";
		String USER_ID = "user_id";
		String MSG_ID = "msg_id";
		String KEY = "key";
		String CONTENT = "content";
		String TITLE = "title";
		String SUMMARY = "summary";
		String TYPE = "type";
		String STATUS = "status";
	}

	/**
	 * IF NOT EXISTS lets this statement run again on an existing database without error; KEY is
	 * stored as INTEGER and read back as a long.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + SystemMsgColumns.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + SystemMsgColumns.USER_ID
			+ " INTEGER, " + SystemMsgColumns.MSG_ID + " TEXT, "
			+ SystemMsgColumns.KEY + " INTEGER, " + SystemMsgColumns.CONTENT
			+ " TEXT, " + SystemMsgColumns.TITLE + " TEXT, "
			+ SystemMsgColumns.SUMMARY + " TEXT, " + SystemMsgColumns.TYPE
			+ " INTEGER, " + SystemMsgColumns.STATUS + " INTEGER" + ");";

	/**
	 * The instance is created on the first call, and the Context from that first call is kept for
	 * all later callers.
	 */
	private static SystemMsgDbHelper mInstance;

	private SQLiteDbHelper mHelper;

	private Context mContext;

	private SystemMsgDbHelper(Context context) {
		mHelper = SQLiteDbHelper.getInstance(context);
		mContext = context;
	}

	public static SystemMsgDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SystemMsgDbHelper(context);
		}
		return mInstance;
	}

	/**
	 * A null message is ignored. The user id comes from the application, not from the model. Any
	 * exception is printed and swallowed, so the caller gets no failure signal.
	 */
	public void insertMsg(SystemMessageModel msg) {
		if (msg == null) {
			return;
		}
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SystemMsgColumns.USER_ID, ZMQApplication.getInstance()
				.getUserIdString());
		cv.put(SystemMsgColumns.MSG_ID, msg.getMsgId());
		cv.put(SystemMsgColumns.KEY, msg.getKey());
		cv.put(SystemMsgColumns.CONTENT, msg.getContent());
		cv.put(SystemMsgColumns.TITLE, msg.getTitle());
		cv.put(SystemMsgColumns.SUMMARY, msg.getSummary());
		cv.put(SystemMsgColumns.TYPE, msg.getType());
		cv.put(SystemMsgColumns.STATUS, msg.getStatus());
		try {
			db.insert(TABLE_NAME, null, cv);
			mContext.getContentResolver().notifyChange(SYSTEM_MSG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list when the user has no rows and null when the query throws. Ordering by
	 * the autoincrement id puts the newest insert first: ids 1, 2, 3 come back as 3, 2, 1.
	 */
	public List<SystemMessageModel> getAllMsg() {
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		List<SystemMessageModel> list = null;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME,
					null,
					SystemMsgColumns.USER_ID + "=?",
					new String[] { ZMQApplication.getInstance().getUserIdString() },
					null, null, SystemMsgColumns.ID + " DESC");
			if (cursor != null) {
				list = new ArrayList<SystemMessageModel>();
				while (cursor.moveToNext()) {
					list.add(parseCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * The type is bound as text, but SQLite applies the column's INTEGER affinity, so "2" still
	 * matches a stored 2. It returns null or an empty list under the same rules as getAllMsg.
	 */
	public List<SystemMessageModel> getMsg(int type) {
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		List<SystemMessageModel> list = null;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, SystemMsgColumns.USER_ID
					+ "=? and " + SystemMsgColumns.TYPE + "=?", new String[] {
					ZMQApplication.getInstance().getUserIdString(),
					String.valueOf(type) }, null, null, SystemMsgColumns.ID
					+ " DESC");
			if (cursor != null) {
				list = new ArrayList<SystemMessageModel>();
				while (cursor.moveToNext()) {
					list.add(parseCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Counts rows by stepping through every matching row rather than using COUNT, and returns 0 if
	 * the query fails.
	 */
	public int getUnreadNum() {
		int num = 0;
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, SystemMsgColumns.USER_ID
					+ "=? and " + SystemMsgColumns.STATUS + "=?", new String[] {
					ZMQApplication.getInstance().getUserIdString(),
					String.valueOf(EMManager.UNREAD) }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					num++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return num;
	}

	/**
	 * Marks every row of the current user that has this msgId as read, including duplicates. The
	 * notification is sent even when no row matched.
	 */
	public void updateMsgStatus(String msgId){
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SystemMsgColumns.STATUS, EMManager.READ);
		try {
			db.update(TABLE_NAME, cv, SystemMsgColumns.USER_ID + "=? and "
					+ SystemMsgColumns.MSG_ID + "=?", new String[] {
					ZMQApplication.getInstance().getUserIdString(), msgId });
			mContext.getContentResolver().notifyChange(SYSTEM_MSG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The cursor must sit on a row and contain every column, which the null projections in the
	 * queries supply. ID and USER_ID are not copied into the model.
	 */
	private SystemMessageModel parseCursor(Cursor cursor) {
		SystemMessageModel msg = new SystemMessageModel();
		msg.setMsgId(cursor.getString(cursor
				.getColumnIndex(SystemMsgColumns.MSG_ID)));
		msg.setKey(cursor.getLong(cursor
				.getColumnIndex(SystemMsgColumns.KEY)));
		msg.setContent(cursor.getString(cursor
				.getColumnIndex(SystemMsgColumns.CONTENT)));
		msg.setTitle(cursor.getString(cursor
				.getColumnIndex(SystemMsgColumns.TITLE)));
		msg.setSummary(cursor.getString(cursor
				.getColumnIndex(SystemMsgColumns.SUMMARY)));
		msg.setType(cursor.getInt(cursor
				.getColumnIndex(SystemMsgColumns.TYPE)));
		msg.setStatus(cursor.getInt(cursor
				.getColumnIndex(SystemMsgColumns.STATUS)));
		return msg;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
