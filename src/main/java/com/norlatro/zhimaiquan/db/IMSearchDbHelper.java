/*
 * Keeps each user's chat search history in the search_history table of the shared database.
 * insertHistory writes a row only after hasSaved finds no row with the same title, and getHistory
 * lists the rows of one business type with the newest first. Both use parseCursor and closeCursor,
 * and both read the current user id from ZMQApplication on each call.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天搜索记录表
 *
 */
public class IMSearchDbHelper {
	private static final String TABLE_NAME = "search_history"; // 表名
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
			+ " (" 
			+ SearchColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ SearchColumns.USER_ID + " INTEGER, "
			+ SearchColumns.BIZ_TYPE + " TEXT, "
			+ SearchColumns.KEY + " TEXT, "
			+ SearchColumns.TITLE + " TEXT, "
			+ SearchColumns.TITLE_PY + " TEXT, "
			+ SearchColumns.TITLE_PY_ABBR + " TEXT"
			+ ");";
	
	private static IMSearchDbHelper mInstance; // 本类实例
	private SQLiteDbHelper mDbHelper;
	
	private IMSearchDbHelper(Context context) {
		this.mDbHelper = SQLiteDbHelper.getInstance(context);
	}
	
	public static IMSearchDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IMSearchDbHelper(context);
		}
		return mInstance;
	}
	
	/**
	 * 插入历史记录
	 * @param searchModel 搜索记录
	 * @return
	 */
	public boolean insertHistory(SearchModel searchModel) {
		// True only when a new row was written; it stays false both for a title that is already
		// saved and for an insert that throws. Because db.insert's return value is not checked,
		// true means only that the insert did not throw.
		boolean success = false;
		String userId = ZMQApplication.getInstance().getUserIdString();
		// 避免重复保存
		if(!hasSaved(searchModel.getTitle())) {
			SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
			ContentValues cv = new ContentValues();
			cv.put(SearchColumns.USER_ID, userId);
			cv.put(SearchColumns.BIZ_TYPE, searchModel.getBizType());
			cv.put(SearchColumns.KEY, searchModel.getKey());
			cv.put(SearchColumns.TITLE, searchModel.getTitle());
			cv.put(SearchColumns.TITLE_PY, searchModel.getTitlePy());
			cv.put(SearchColumns.TITLE_PY_ABBR, searchModel.getTitlePyAbbr());
			try {
				db.insert(TABLE_NAME, null, cv);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 获取搜索记录
	 * @param bizType 业务类型
	 * @return
	 */
	public List<SearchModel> getHistory(String bizType) {
		String userId = ZMQApplication.getInstance().getUserIdString();
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		List<SearchModel> historyList = null;
		
		try {
			cursor = db.query(TABLE_NAME, null, SearchColumns.USER_ID + "=? and " + SearchColumns.BIZ_TYPE + "=?",
							new String[] {userId, bizType}, null, null, SearchColumns.ID + " DESC");
			// The result is null only if the query throws; with no rows it is an empty list, so
			// callers must handle both.
			if (cursor != null) {
				historyList = new ArrayList<SearchModel>();
				while (cursor.moveToNext()) {
					historyList.add(parseCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		
		return historyList;
	}
	
	/**
	 * 是否保留过
	 * @param title
	 * @return
	 */
	private boolean hasSaved(String title) {
		String userId = ZMQApplication.getInstance().getUserIdString();
		boolean hasSaved = false;
		SQLiteDatabase db = mDbHelper.getSQLiteDatabase();
		Cursor cursor = null;
		
		try {
			cursor = db.query(TABLE_NAME, null, SearchColumns.USER_ID + "=? and " + SearchColumns.TITLE + "=?",
					new String[] {userId, title }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				hasSaved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		
		return hasSaved;
	}
	
	/**
	 * 解析Cursor
	 * @param cursor
	 * @return
	 */
	private SearchModel parseCursor(Cursor cursor) {
		// Copies every column except id and user_id, which the model does not receive.
		SearchModel searchModel = new SearchModel();
		
		searchModel.setBizType(cursor.getString(cursor.getColumnIndex(SearchColumns.BIZ_TYPE)));
		searchModel.setKey(cursor.getString(cursor.getColumnIndex(SearchColumns.KEY)));
		searchModel.setTitle(cursor.getString(cursor.getColumnIndex(SearchColumns.TITLE)));
		searchModel.setTitlePy(cursor.getString(cursor.getColumnIndex(SearchColumns.TITLE_PY)));
		searchModel.setTitlePyAbbr(cursor.getString(cursor.getColumnIndex(SearchColumns.TITLE_PY_ABBR)));
		
		return searchModel;
	}
	
	/**
	 * 关闭Cursor
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		if(cursor != null) {
			cursor.close();
		}
	}
	
	private interface SearchColumns {
		/** ID **/
		public static final String ID = "id";
		/** 用户ID **/
		public static final String USER_ID = "user_id";
		/** 业务类型 **/
		public static final String BIZ_TYPE = "biz_type";
		/** 关键字 **/
		public static final String KEY = "key";
		/** 标题 **/
		public static final String TITLE = "title";
		/** 标题-拼音 **/
		public static final String TITLE_PY = "title_py";
		/** 标题-拼音首字母 **/
		public static final String TITLE_PY_ABBR = "title_py_abbr";
	}
	
}
