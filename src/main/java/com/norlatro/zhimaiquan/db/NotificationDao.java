/*
 * Reads and writes notification rows in the per-user database from MsgDbOpenHelper.
 * saveNotification inserts a row and signals a change on NOTIFICATION_URI, loadAllMessage returns
 * every row, updateMessage marks one row as read, and getUnreadCount counts rows with status 0.
 * Errors are swallowed, so a failure shows up only as a missing row, an empty list or a count of
 * zero.
 */
package com.norlatro.zhimaiquan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norlatro.zhimaiquan.message.model.ZMQMessage;
import com.norlatro.zhimaiquan.message.model.ZMQMessageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据库操作类
 * 
 */
public class NotificationDao {
	public static final String TABLE_NAME = "notification"; // 表名
	/**
	 * Passed to notifyChange after each insert, so content observers registered on this URI are
	 * told to reload.
	 */
	public static final String NOTIFICATION_URI= "content://com.norlatro.zhimaiquan.db/" + TABLE_NAME;
	
	//列名
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_TITLE = "title";
	public static final String COLUMN_NAME_SUMMARY = "summary";
	public static final String COLUMN_NAME_KEY = "key";
	public static final String COLUMN_NAME_CONTENT = "content";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_TYPE = "type";
	
	private MsgDbOpenHelper dbHelper;
	private Context mContext;

	public NotificationDao(Context context){
		// The helper is fixed when the DAO is built; a DAO created before MsgDbOpenHelper.closeDB
		// keeps that helper and its user's database file.
		dbHelper = MsgDbOpenHelper.getInstance(context);
		mContext = context;
	}
	
		
	/**
	 * 保存通知
	 * 
	 * @param message
	 */
	public void saveNotification(ZMQMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_TITLE, message.getTitle());
				values.put(COLUMN_NAME_SUMMARY, message.getSummary());
				ZMQMessageDetail messageDetail = message.getDetail();
				// Without a detail, the key and content columns are left NULL in the row.
				if(messageDetail != null){
					values.put(COLUMN_NAME_KEY, messageDetail.getKey());
					values.put(COLUMN_NAME_CONTENT, messageDetail.getContent());
				}
				values.put(COLUMN_NAME_TYPE, message.getType());
				// The status is stored as given; getUnreadCount treats 0 as unread, and
				// updateMessage writes 1.
				values.put(COLUMN_NAME_STATUS, message.getStatus());
				db.insert(TABLE_NAME, null, values);
				//通知数据变化
				if(mContext != null) mContext.getContentResolver().notifyChange(Uri.parse(NOTIFICATION_URI), null);
			}
		} catch (Exception e) {
		}
	}
	
	public List<ZMQMessage> loadAllMessage(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ZMQMessage> messageList = new ArrayList<ZMQMessage>();
		if(db.isOpen()){
			// There is no ORDER BY, so rows come back in SQLite's scan order; the column indexes
			// are looked up once, before the loop.
			Cursor cursor = db.rawQuery("select * from "+TABLE_NAME, null);
			try{
				int index_id = cursor.getColumnIndex(COLUMN_NAME_ID);
				int index_title = cursor.getColumnIndex(COLUMN_NAME_TITLE);
				int index_summary = cursor.getColumnIndex(COLUMN_NAME_SUMMARY);
				int index_detail_key = cursor.getColumnIndex(COLUMN_NAME_KEY);
				int index_detail_content = cursor.getColumnIndex(COLUMN_NAME_CONTENT);
				int index_status = cursor.getColumnIndex(COLUMN_NAME_STATUS);
				int index_type = cursor.getColumnIndex(COLUMN_NAME_TYPE);
				while (cursor.moveToNext()) {
					ZMQMessage message = new ZMQMessage();
					message.setId(cursor.getLong(index_id));
					message.setStatus(cursor.getInt(index_status));
					message.setSummary(cursor.getString(index_summary));
					// A detail object is attached to every message, even to rows that were saved
					// without one.
					ZMQMessageDetail messageDetail = new ZMQMessageDetail();
					messageDetail.setKey(cursor.getLong(index_detail_key));
					messageDetail.setContent(cursor.getString(index_detail_content));
					message.setDetail(messageDetail);
					message.setTitle(cursor.getString(index_title));
					message.setType(cursor.getInt(index_type));
					messageList.add(message);
				}
			}catch(Exception e){
				
			}finally{
				if(cursor != null) cursor.close();
			}
		}
		return messageList;
	}
	
	public void updateMessage(long id){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_STATUS, Integer.valueOf(1)); // 已读
		if(db.isOpen()){
			// The id is the value that loadAllMessage read from the id column; an unknown id
			// updates nothing.
			db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(id)});
		}
	}
	
	public int getUnreadCount(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		if(db.isOpen()){
			// count(*) always returns exactly one row, so the loop reads it once and breaks.
			Cursor cursor = db.rawQuery("select count(*) as ct from "+TABLE_NAME + " where " + COLUMN_NAME_STATUS + "=0", null);
			try{
				int index_count = cursor.getColumnIndex("ct");
				while (cursor.moveToNext()) {
					count = cursor.getInt(index_count);
					break;
				}
			}catch(Exception e){
				
			}finally{
				if(cursor != null) cursor.close();
			}
		}
		return count;
	}

}
