/*
 * Stores pending login log entries through one process-wide SQLite handle, reads them back as
 * UploadInfo objects and wipes them. init must run before the other methods, since only init opens
 * the database.
 */
package com.bw.wftapi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bw.wftapi.core.Logger;
import com.quavivel.proto.req.UploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关日志管理
 *
 */
public final class LoginLogManager {

	private static SQLiteDatabase database = null;
	private static LoginLogDbHelper dbHelper = null;

	/**
	 * 初始化登录日志数据库
	 * 
	 * @param context
	 *            当前应用程序或者Activity上下文
	 */
	public synchronized static void init(Context context) {
		// The class lock means only the first call creates the helper; the context passed to any
		// later call is ignored.
		if (dbHelper == null) {
			dbHelper = new LoginLogDbHelper(context, "wft_api10009");
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * 保存登录日志
	 * 
	 * @param uid
	 *            用户ID
	 * @param csid
	 *            CSID
	 */
	public static void saveLoginLog(String uid, String csid, String tag,
                                    String data) {
		// REPLACE keys on csid, so saving a second entry with the same csid overwrites the earlier
		// row instead of adding another.
		String sql = "REPLACE INTO login_log(csid,uid,tag,data) VALUES(?,?,?,?)";
		database.execSQL(sql, new Object[] { csid, uid, tag, data });
	}

	/**
	 * 清除登录日志
	 */
	public static void clearLoginLog() {
		database.delete("login_log", null, null);
	}

	/**
	 * 查询登录日志
	 */
	public synchronized static List<UploadInfo> queryLoginLogs() {
		List<UploadInfo> uploadInfoList = new ArrayList<UploadInfo>();
		// This column order fixes the indexes read below (0 uid, 1 csid, 2 tag, 3 data); an empty
		// table yields an empty list.
		Cursor cursor = database
				.query("login_log", new String[] { "uid", "csid", "tag","data" },
						null, null, null, null, null);
		UploadInfo uplodadInfo;
		while (cursor.moveToNext()) {
			uplodadInfo = new UploadInfo();
			uplodadInfo.setUid(cursor.getString(0));
			uplodadInfo.setCsid(cursor.getString(1));
			uplodadInfo.setTag(cursor.getString(2));
			uplodadInfo.setData(cursor.getString(3));
			uploadInfoList.add(uplodadInfo);
			Logger.info("DBManager",
					"uid:" + cursor.getString(0) + " csid:"
							+ cursor.getString(1) + " tag:"
							+ cursor.getString(2) + " data:"
							+ cursor.getString(3));
		}
		cursor.close();
		return uploadInfoList;
	}

}
