/*
 * Persists string key/value settings in the SQLite table described by ConfigsTable, using the
 * database opened by DataRecordDBHelper. Each method opens its own helper and database, and closes
 * the database before returning, so no connection is shared between calls. addConfigs writes a
 * whole map in one transaction. getAllConfigs reads every row back into a map. removeConfig
 * deletes the rows for one name.
 */
package com.pingan.pinganwifi.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pingan.pinganwifi.data.DataRecordDBHelper;
import com.pingan.pinganwifi.log.Lg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ConfigsSQL {
	/**
	 * Used only to build a new DataRecordDBHelper on each call.
	 */
	private Context context;
	
	public ConfigsSQL(Context context) {
		super();
		this.context = context;
	}
	
	public void addConfigs(Map<String, String> values) {
		SQLiteDatabase db = new DataRecordDBHelper(this.context)
        .getWritableDatabase();
		// All entries commit together. If a put or replace throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row written so far. A null map throws here
		// inside the try, so it rolls back and the database is still closed.
		db.beginTransaction();
		try {
			Set<Entry<String, String>> stes = values.entrySet();
			Iterator<Entry<String, String>> iters = stes.iterator();
			// One ContentValues is reused for every entry and cleared after each replace, so no
			// column carries over to the next row.
			ContentValues contentValues = new ContentValues();
			while (iters.hasNext()) {
				Entry<String, String> configEntry = iters.next();
				String[] config = { configEntry.getKey(), configEntry.getValue() };
				Lg.debug("configName: " + config[0] +" configValue: " + config[1]);
				contentValues.put(ConfigsTable.NAME,
						config[0]);
				contentValues.put(ConfigsTable.VALUE,
						config[1]);
				// replace inserts the row, or replaces an existing one where a table constraint
				// conflicts. Whether an existing name is overwritten depends on the table's
				// schema.
				db.replace(ConfigsTable.TABLE_NAME, null, contentValues);
				contentValues.clear();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	public Map<String, String> getAllConfigs() {
		SQLiteDatabase db = new DataRecordDBHelper(this.context)
        .getReadableDatabase();
		Cursor mCursor = db.query(ConfigsTable.TABLE_NAME, new String[] {
				ConfigsTable.NAME, ConfigsTable.VALUE }, null, null, null, null, null);
		// Stays null only if query returns no cursor. An empty table gives an empty map.
		Map<String, String> configMap = null;
		if (mCursor != null) {
			configMap = new HashMap<String, String>();
			while (mCursor.moveToNext()) {
				// If two rows share a name, the later row read overwrites the earlier one in the
				// map.
				configMap.put(mCursor.getString(0), mCursor.getString(1));
			}
			mCursor.close();
		}
		db.close();
		return configMap;
	}
	
	/**
	 * 通过 NAME删除配置信息
	 * @param configName
	 * @return 删除的行数
	 */
    public int removeConfig(String configName) {
    	int result = 0;
    	// A null name returns 0 without opening the database.
    	if (configName != null) {
    		SQLiteDatabase db = new DataRecordDBHelper(this.context)
            .getWritableDatabase();
    		result = db.delete(ConfigsTable.TABLE_NAME, ConfigsTable.NAME+" = ?", new String[]{configName});
    		db.close();
    	}
		return result;
	}
}
