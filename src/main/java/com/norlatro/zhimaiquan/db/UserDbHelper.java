/*
 * Keeps one row per user id that holds version numbers for the friend and contact data.
 * insertUserInfo must create the row first: the update methods change only an existing row and
 * insert nothing. The getters return 0 when there is no row. Every lookup uses the current user's
 * id string from ZMQApplication, and a single shared instance gets its database from
 * SQLiteDbHelper.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.model.UserInfoModel;

/**
 * 当前用户数据
 * 
 */
public class UserDbHelper {

	private static final String TABLE_NAME = "user";

	private interface UserColumns {
		String ID = "id";
		String USER_ID = "user_id";
		String FRIEND_VERSION = "friend_version";
		String CONTACT_VERSION = "contact_version";
	}

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + UserColumns.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + UserColumns.USER_ID
			+ " INTEGER, " + UserColumns.FRIEND_VERSION + " INTEGER, "
			+ UserColumns.CONTACT_VERSION + " INTEGER" + ");";

	/**
	 * Created on first use; later Context arguments are ignored.
	 */
	private static UserDbHelper mInstance;

	private SQLiteDbHelper mDbHelper;

	private UserDbHelper(Context context) {
		mDbHelper = SQLiteDbHelper.getInstance(context);
	}

	public static UserDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UserDbHelper(context);
		}
		return mInstance;
	}

	/**
	 * Returns null when the current user has no row or the query fails. If there are several rows,
	 * only the first is used.
	 */
	public UserInfoModel getUserInfo() {
		String userId = ZMQApplication.getInstance().getUserIdString();
		UserInfoModel user = null;
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, UserColumns.USER_ID + "=?",
					new String[] { userId }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				user = parseCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return user;
	}

	/**
	 * Stores only the user id, so both version columns stay NULL until an update sets them. The
	 * row is written under getUsrId(), but every read and update looks up getUserIdString(). Both must
	 * hold the same id for later calls to find this row.
	 */
	public void insertUserInfo(UserInfoModel user) {
		// The hasSaved check stops a second insert for the same id; a null user is ignored.
		if (user == null || hasSaved(user.getUsrId())) {
			return;
		}
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put(UserColumns.USER_ID, user.getUsrId());
		db.insert(TABLE_NAME, null, cv);
	}

	/**
	 * A null id becomes the text "null" through String.valueOf. A failed query returns false, so
	 * the insert goes ahead.
	 */
	private boolean hasSaved(Long userId) {
		boolean isSaved = false;
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, UserColumns.USER_ID + "=?",
					new String[] { String.valueOf(userId) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				isSaved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return isSaved;
	}

	/**
	 * If no row exists for the user yet, no row is updated and getFriendVersion keeps returning 0.
	 */
	public void updateFriendVersion(int version) {
		String userId = ZMQApplication.getInstance().getUserIdString();
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put(UserColumns.FRIEND_VERSION, version);
		db.update(TABLE_NAME, cv, UserColumns.USER_ID + "=?",
				new String[] { userId });
	}

	/**
	 * Only the friend version column is fetched. A missing row or any exception leaves the default
	 * of 0.
	 */
	public int getFriendVersion() {
		String userId = ZMQApplication.getInstance().getUserIdString();
		int version = 0;
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME,
					new String[] { UserColumns.FRIEND_VERSION },
					UserColumns.USER_ID + "=?", new String[] { userId }, null,
					null, null);
			if (cursor.moveToNext()) {
				version = cursor.getInt(cursor
						.getColumnIndex(UserColumns.FRIEND_VERSION));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return version;
	}

	/**
	 * Updates nothing when the row is missing, as with updateFriendVersion.
	 */
	public void updateContactVersion(int version) {
		String userId = ZMQApplication.getInstance().getUserIdString();
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		ContentValues cv = new ContentValues();
		cv.put(UserColumns.CONTACT_VERSION, version);
		db.update(TABLE_NAME, cv, UserColumns.USER_ID + "=?",
				new String[] { userId });
	}

	/**
	 * Returns 0 when there is no row or the query throws.
	 */
	public int getContactVersion() {
		String userId = ZMQApplication.getInstance().getUserIdString();
		int version = 0;
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME,
					new String[] { UserColumns.CONTACT_VERSION },
					UserColumns.USER_ID + "=?", new String[] { userId }, null,
					null, null);
			if (cursor.moveToNext()) {
				version = cursor.getInt(cursor
						.getColumnIndex(UserColumns.CONTACT_VERSION));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return version;
	}

	/**
	 * Needs the user id and both version columns, which getUserInfo's null projection provides.
	 */
	private UserInfoModel parseCursor(Cursor cursor) {
		UserInfoModel model = new UserInfoModel();
		model.setUsrId(cursor.getLong(cursor
				.getColumnIndex(UserColumns.USER_ID)));
		model.setFriendVersion(cursor.getInt(cursor
				.getColumnIndex(UserColumns.FRIEND_VERSION)));
		model.setContactVersion(cursor.getInt(cursor
				.getColumnIndex(UserColumns.CONTACT_VERSION)));
		return model;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

}
