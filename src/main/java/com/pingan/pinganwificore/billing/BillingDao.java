/*
 * Keeps billing records in the "billing" SQLite table, reached through DatabaseHelper.getInstance,
 * with static methods to insert, query, flag and delete rows. Two counters steer each row:
 * _fail_net_count, which markNetFailure sets to 1 and resetNetFailCounts clears, and _fail_count,
 * which the increment methods raise. Only rows with both counters at zero are pending, and
 * deleteExhaustedBillings removes rows whose fail count reaches 3. Every method catches exceptions
 * and logs a closed database, so callers get an empty list or a silent no-op instead of an error.
 */
package com.pingan.pinganwificore.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pingan.pinganwificore.util.TDLog;

import java.util.ArrayList;

public class BillingDao {
	
	/**
	 * 查询需要处理的统计(未失败且无网络失败标记，最多25条)
	 */
	public static ArrayList<BillingDomain> queryPendingBillings(Context context) {
		// Pending means both counters are zero. The final "25" passed to query is its LIMIT, so at
		// most 25 rows come back per call.
		String selection = "_fail_count=? AND _fail_net_count=?";
		String[] selectionArgs = {"0","0"};
		ArrayList<BillingDomain> results = new ArrayList<BillingDomain>();
		Cursor cursor = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db.isOpen()) {
				cursor = db.query("billing", null,
						selection, selectionArgs, null, null, null, "25");
				while(cursor != null && cursor.moveToNext()){
					BillingDomain domain = new BillingDomain();
					readDomain(cursor, domain);
					results.add(domain);
				}
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		} finally {
			// Closing here covers the normal, empty and failing paths alike.
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	/**
	 * 插入统计
	 */
	public static void insertBilling(Context context, BillingDomain domain) {
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				// The row takes its _id from domain.id. SQLiteDatabase.insert reports a failure by
				// returning -1 rather than throwing, so such a failure bypasses the catch.
				ContentValues values = new ContentValues();
				values.put("_id", domain.id);
				values.put("_cardId", domain.cardId);
				values.put("_user_id", domain.userId);
				values.put("_device_id", domain.deviceId);
				values.put("_os", domain.os);
				values.put("_app_version", domain.appVersion);
				values.put("_carrier", domain.carrier);
				values.put("_from", domain.from);
				values.put("_log_time", domain.logTime);
				values.put("_status", domain.status);
				values.put("_ssid", domain.ssid);
				values.put("_difference", domain.difference);
				
				db.insert("billing", null, values);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	/**
	 * 删除统计
	 */
	public static void deleteBillings(Context context, ArrayList<BillingDomain> results) {
		// Builds one placeholder per record; for example, three records give "_id=? OR _id=? OR
		// _id=?" with their ids as arguments. An empty list leaves the clause empty, which delete
		// treats as no filter, so it matches every row.
		StringBuilder where = new StringBuilder();
		String[] numberArray = new String[results.size()];
		int i = 0;
		for(BillingDomain result : results){
			if (i == 0) {
				where.append("_id=?");
			} else {
				where.append(" OR _id=?");
			}
			numberArray[i] = String.valueOf(result.id);
			i++;
		}
		
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete("billing", where.toString(),
						numberArray);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	/**
	 * Reads columns by name and does not copy the fail counters. If a column is absent,
	 * getColumnIndex returns -1 and the read throws, so the caller's catch returns only the rows
	 * gathered before that point.
	 */
	private static void readDomain(Cursor cursor, BillingDomain domain) {
		domain.id = cursor
				.getString(cursor.getColumnIndex("_id"));
		domain.cardId = cursor.getString(cursor
				.getColumnIndex("_cardId"));
		domain.userId = cursor.getString(cursor
				.getColumnIndex("_user_id"));
		domain.deviceId = cursor.getString(cursor
				.getColumnIndex("_device_id"));
		domain.os = cursor.getString(cursor.getColumnIndex("_os"));
		domain.appVersion = cursor.getString(cursor
				.getColumnIndex("_app_version"));
		domain.carrier = cursor.getString(cursor
				.getColumnIndex("_carrier"));
		domain.from = cursor.getString(cursor
				.getColumnIndex("_from"));
		domain.logTime = cursor.getString(cursor
				.getColumnIndex("_log_time"));
		domain.status = cursor.getString(cursor
				.getColumnIndex("_status"));
		domain.ssid = cursor.getString(cursor.getColumnIndex("_ssid"));
		domain.difference = cursor.getLong(cursor.getColumnIndex("_difference"));
	}

	/**
	 * 获取所有错误日志
	 */
	public static ArrayList<BillingDomain> queryFailedBillings(Context context) {
		// Any row with at least one failure matches, which excludes pending rows. Unlike the
		// pending query, there is no row limit.
		String selection = "_fail_count>?";
		String[] selectionArgs = {"0"};
		ArrayList<BillingDomain> results = new ArrayList<BillingDomain>();
		Cursor cursor = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db.isOpen()) {
				cursor = db.query("billing", null,
						selection, selectionArgs, null, null, null);
				while(cursor != null && cursor.moveToNext()){
					BillingDomain domain = new BillingDomain();
					readDomain(cursor, domain);
					results.add(domain);
				}
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	public static void deleteBilling(Context context, BillingDomain result) {
		StringBuilder where = new StringBuilder();
		String[] numberArray = new String[1];
		
		where.append("_id=?");
		// A single placeholder means only the row with this id is removed.
		numberArray[0] = result.id;
		
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete("billing", where.toString(),
						numberArray);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	public static void markNetFailure(Context context, ArrayList<BillingDomain> results) {
		StringBuilder where = new StringBuilder();
		String[] numberArray = new String[results.size()];
		int i = 0;
		for(BillingDomain result : results){
			if (i == 0) {
				where.append("_id=?");
			} else {
				where.append(" OR _id=?");
			}
			numberArray[i] = result.id;
			i++;
		}
		// The flag is set to 1, not incremented, so marking a row twice leaves it at 1; any
		// non-zero value keeps the row out of queryPendingBillings. With an empty list the clause
		// is empty, and update then applies to every row.
		ContentValues values = new ContentValues();
		values.put("_fail_net_count", 1);
		
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.update("billing", values, where.toString(),
						numberArray);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	public static void deleteExhaustedBillings(Context context) {
		// A row is dropped once it has failed three times: counts 0, 1 and 2 stay, while 3 and
		// above are deleted.
		String where = "_fail_count>=?";
		String[] numberArray = {"3"};
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete("billing", where.toString(),
						numberArray);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	/**
	 * 更新失败次数
	 */
	public static void incrementFailCount(Context context, BillingDomain result) {
		// Raw SQL is used because ContentValues holds literal values and cannot express
		// _fail_count+1; the id is bound as an argument.
		StringBuilder sql = new StringBuilder();
		sql.append("update billing set ");
		sql.append("_fail_count=_fail_count+1 ");
		sql.append("where _id=?");
		
		String[] args = new String[1];
		args[0] = result.id;
		
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL(sql.toString(), args);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	public static void incrementFailCounts(Context context, ArrayList<BillingDomain> results) {
		StringBuilder where = new StringBuilder();
		String[] numberArray = new String[results.size()];
		int i = 0;
		for(BillingDomain result : results){
			if (i == 0) {
				where.append("_id=?");
			} else {
				where.append(" OR _id=?");
			}
			numberArray[i] = result.id;
			i++;
		}
		
		// This uses the same clause as deleteBillings. An empty list yields a statement ending in
		// "where ", which SQLite rejects; the error is caught and logged, and nothing changes.
		StringBuilder sql = new StringBuilder();
		sql.append("update billing set ");
		sql.append("_fail_count=_fail_count+1 ");
		sql.append("where ").append(where);
		
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL(sql.toString(), numberArray);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}

	public static void resetNetFailCounts(Context context) {
		ContentValues values = new ContentValues();
		values.put("_fail_net_count", 0);
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				// A null where clause updates every row, which returns each row with a zero
				// _fail_count to the pending set.
				db.update("billing", values, null,
						null);
			} else {
				TDLog.printDebug("BillingDao", "BillingDao: 数据库打开失败！");
			}
		} catch (Exception e) {
			TDLog.printDebug("BillingDao", "BillingDao: 数据库操作出错！" + e.getMessage());
		}
	}
}
