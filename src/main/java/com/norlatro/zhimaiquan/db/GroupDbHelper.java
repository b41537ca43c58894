/*
 * Stores the signed-in user's circles (rings) in the ring table of the shared database that
 * SQLiteDbHelper provides. insertGroups is the batch entry point: for each model it calls isExist,
 * then either updateGroup or insertGroup, all on the one cached connection, so the batch commits
 * or rolls back as a unit. getGroupInfo reads one row back through parseCursor, while delGroup and
 * delAllGroups remove rows. Each method reads the current user id from ZMQApplication at call
 * time, so that user must be set first, and switching users switches which rows are visible.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;

import java.util.List;

/**
 * 圈子表
 *
 */
public class GroupDbHelper{
	private static final String TAG = "GroupDbHelper";
	private static final String TABLE_NAME = "ring"; // 表名
	
	/**
	 * Every row belongs to one signed-in user. All reads, updates and deletes filter on user_id
	 * from getUserIdString(), so several accounts can share this table. group_id and ring_id are
	 * separate identifiers, and lookups use group_id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
			+ " (" 
			+ GroupColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ GroupColumns.USER_ID + " TEXT, "
			+ GroupColumns.GROUP_ID + " TEXT, "
			+ GroupColumns.RING_ID + " INTEGER, "
			+ GroupColumns.OWNER_ID + " INTEGER, "
			+ GroupColumns.GROUP_NAME + " TEXT, "
			+ GroupColumns.GROUP_HEAD_IMG + " TEXT"
			+ ");";

	private Context mContext;
	private static GroupDbHelper mInstance; // 本类实例
	private SQLiteDbHelper mHelper;
	
	private GroupDbHelper(Context context) {
		this.mHelper = SQLiteDbHelper.getInstance(context);
		mContext = context;
	}
	
	/**
	 * Creates the instance only on the first call; the context passed on later calls is ignored.
	 */
	public static GroupDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GroupDbHelper(context);
		}
		return mInstance;
	}

	/**
	 * 插入群组信息行
	 * 
	 * @param model
	 */
	public void insertGroup(GroupInfoModel model) {
		// A null model is skipped silently, and db.insert's return value is ignored while
		// exceptions are only printed, so callers cannot tell whether a row was added.
		if (model != null) {
			LoggerUtil.d(TAG, "insert");
			
			SQLiteDatabase db = mHelper.getSQLiteDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put(GroupColumns.USER_ID, ZMQApplication.getInstance().getUserIdString());
				cv.put(GroupColumns.RING_ID, model.getRingId());
				cv.put(GroupColumns.GROUP_ID, model.getImGroupId());
				cv.put(GroupColumns.GROUP_NAME, model.getRingName());
				cv.put(GroupColumns.GROUP_HEAD_IMG, model.getHeadImg());
				cv.put(GroupColumns.OWNER_ID, model.getAdminUsrId());
				db.insert(TABLE_NAME, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Overwrites every column of the row that matches the current user and the model's IM group
	 * id; if no row matches, nothing changes, which is why insertGroups checks isExist before
	 * calling this.
	 */
	public void updateGroup(GroupInfoModel model) {
		LoggerUtil.d(TAG, "update");
		
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(GroupColumns.USER_ID, ZMQApplication.getInstance().getUserIdString());
			cv.put(GroupColumns.RING_ID, model.getRingId());
			cv.put(GroupColumns.GROUP_ID, model.getImGroupId());
			cv.put(GroupColumns.GROUP_NAME, model.getRingName());
			cv.put(GroupColumns.GROUP_HEAD_IMG, model.getHeadImg());
			cv.put(GroupColumns.OWNER_ID, model.getAdminUsrId());
			db.update(TABLE_NAME, cv, GroupColumns.USER_ID + "=? and " + GroupColumns.GROUP_ID + "=?", 
					new String[] { ZMQApplication.getInstance().getUserIdString(), model.getImGroupId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量插入圈子信息
	 * @param list
	 */
	public void insertGroups(List<GroupInfoModel> list) {
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		// The nested insertGroup, updateGroup and isExist calls get the same cached
		// SQLiteDatabase, so their writes join this transaction. A null list or a null element
		// throws inside the try, setTransactionSuccessful is skipped, and endTransaction rolls
		// back the whole batch: for a list of three whose second element is null, the first row is
		// written and then discarded.
		db.beginTransaction();
		try {
			for(GroupInfoModel model : list) {
				if(isExist(model.getImGroupId())) {
					updateGroup(model);
				} else {
					insertGroup(model);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 删除圈子
	 * @param groupId 圈子id
	 */
	public void delGroup(String groupId) {
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		try {
			db.delete(TABLE_NAME, GroupColumns.USER_ID + "=? and " + GroupColumns.GROUP_ID + "=?", 
					new String[]{ ZMQApplication.getInstance().getUserIdString(), groupId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清空所有圈子
	 * @return
	 */
	public boolean delAllGroups() {
		// Becomes true only after the delete and the success mark both run; deleting zero rows
		// still returns true.
		boolean flag = false;
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, GroupColumns.USER_ID + "=?", new String[]{ZMQApplication.getInstance().getUserIdString()});
			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return flag;
	}
	
	/**
	 * 是否已存在
	 * @param groupId
	 * @return
	 */
	public boolean isExist(String groupId) {
		boolean isExist = false;
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, GroupColumns.USER_ID + "=? and " + GroupColumns.GROUP_ID + "=?",
					new String[] {ZMQApplication.getInstance().getUserIdString(), groupId }, null, null, null);
			// Any matching row counts; if the query throws, the answer stays false.
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return isExist;
	}

	public GroupInfoModel getGroupInfo(String groupId) {
		GroupInfoModel model = null;
		SQLiteDatabase db = mHelper.getSQLiteDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, GroupColumns.USER_ID + "=? and " + GroupColumns.GROUP_ID + "=?",
					new String[] {ZMQApplication.getInstance().getUserIdString(), groupId }, null, null, null);
			// Reads only the first matching row; returns null when there is no match or the query
			// fails.
			if(cursor != null && cursor.moveToNext()) model = parseCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return model;
	}	
	
	/**
	 * 解析 Cursor
	 * @param cursor
	 * @return
	 */
	private GroupInfoModel parseCursor(Cursor cursor) {
		// Reads each field by column name, so column order in CREATE_TABLE does not matter; id and
		// user_id are not copied into the model. The cursor must already be on a row.
		GroupInfoModel model = new GroupInfoModel();
		model.setImGroupId(cursor.getString(cursor.getColumnIndex(GroupColumns.GROUP_ID)));
		model.setRingId(cursor.getLong(cursor.getColumnIndex(GroupColumns.RING_ID)));
		model.setAdminUsrId(cursor.getLong(cursor.getColumnIndex(GroupColumns.OWNER_ID)));
		model.setRingName(cursor.getString(cursor.getColumnIndex(GroupColumns.GROUP_NAME)));
		model.setHeadImg(cursor.getString(cursor.getColumnIndex(GroupColumns.GROUP_HEAD_IMG)));
		return model;
	}
	
	/**
	 * 关闭Cursor
	 * 
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * These names are shared by CREATE_TABLE, the ContentValues keys and every WHERE clause, so
	 * renaming one changes the schema and all queries together. An existing database keeps its old
	 * columns, because an upgrade only re-runs CREATE TABLE IF NOT EXISTS.
	 */
	private interface GroupColumns {
		/** ID **/
		public static final String ID = "id";
		/** 用户ID **/
		public static final String USER_ID = "user_id";
		/** 圈子ID  IMGroup id**/
		public static final String GROUP_ID = "group_id";
		/** 圈子ID  Ring id**/
		public static final String RING_ID = "ring_id";
		/** 圈主id **/
		public static final String OWNER_ID = "owner_id";
		/** 圈子名称 **/
		public static final String GROUP_NAME = "group_name";
		/** 圈子头像 **/
		public static final String GROUP_HEAD_IMG = "group_head_img";
	}
}
