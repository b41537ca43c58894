/*
 * Keeps a static list of Actions constants and writes their names, one per line, to a file in the
 * app cache directory. saveCacheData drains the list as it writes, and cacheTimeTask lets a
 * java.util.Timer run that save periodically. Each constructor call resets the shared static
 * cacheDir, list and map. The clear methods delete the action file or the result file.
 */
package com.pingan.pinganwifi.data;

import android.content.Context;

import com.pingan.pinganwifi.data.DataRecordType.Actions;
import com.pingan.pinganwifi.log.Lg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class DataRecordCache implements Serializable {

	private static final long serialVersionUID = -5382537959322337390L;

	private static String cacheDir;
	private Context mContext;

	private static List<Enum<Actions>> actionCache = null;
	private static Map<Enum<Actions>, Object> resultCache = null;

	private static DataRecordCache instance;

	public static DataRecordCache getInstance(Context mContext) {
		if (instance == null) {
			instance = new DataRecordCache(mContext);
		}
		return instance;
	}

	public DataRecordCache(Context mContext) {
		this.mContext = mContext;
		// The path helpers read this static cacheDir, so an instance must be constructed before
		// any file is touched.
		cacheDir = this.mContext.getCacheDir().getPath();
		actionCache = new ArrayList<Enum<Actions>>();
		resultCache = new HashMap<Enum<Actions>, Object>();
	}

	/**
	 * 缓存文件路径
	 * */
	private static String actionCacheFilePath() {
		String dfp = cacheDir + File.separator + "DataRecordCache.json";
		Lg.info("DataRecordCache.json file path is " + dfp);
		return dfp;
	}

	/**
	 * 缓存结果路径
	 * */
	private static String resultCacheFilePath() {
		String resultCacheFilePath = cacheDir + File.separator
				+ "DataObjectRecordCache.json";
		Lg.info("DataObjectRecordCache.json file path is " + resultCacheFilePath);
		return resultCacheFilePath;
	}

	public void saveCacheData() {
		File f = new File(actionCacheFilePath());
		// A failed createNewFile is only logged, and FileWriter below still tries to open the
		// path.
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Lg.error("create cache data file error ", e.getCause());
			}
		}
		BufferedWriter writer = null;
		try {
			// FileWriter without append truncates, so the file holds only the names drained in
			// this call.
			writer = new BufferedWriter(new FileWriter(f));
			for (Iterator<Enum<Actions>> its = actionCache.iterator(); its
					.hasNext();) {
				Actions action = (Actions) its.next();
				writer.append(action.name());
				// One name a line, as loadCacheData reads the file.
				writer.newLine();
				// Each entry is removed only after it is written, so an IOException mid-loop
				// leaves the unwritten entries in the list.
				its.remove();
			}
			writer.flush();
		} catch (IOException e) {
			Lg.error("saveCacheData error ", e.getCause());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Lg.error("close cache data file error ", e.getCause());
				}
			}
		}

	}

	public boolean clearDataActionCache() {
		boolean res = false;
		File file = new File(actionCacheFilePath());
		// Returns false when the file is absent or the delete fails; exceptions are swallowed.
		if (file.exists()) {
			try {
				res = file.delete();
			} catch (Exception e) {
			}
		}
		return res;
	}

	public boolean clearDataResultCache() {
		boolean res = false;
		File file = new File(resultCacheFilePath());
		if (file.exists()) {
			try {
				res = file.delete();
			} catch (Exception e) {
			}
		}
		return res;
	}

	public void loadCacheData() {
		File f = new File(actionCacheFilePath());
		try {
			// Creating the file first lets FileReader open it on the first load instead of failing
			// because the file is missing.
			f.createNewFile();
		} catch (IOException e) {
			Lg.error("create cache data file error ", e.getCause());
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String text = null;
			StringBuilder builder = new StringBuilder();
			while ((text = reader.readLine()) != null) {
				builder.append(text);
			}
			// json格式的结果本处只处理成字符串流
		} catch (IOException e) {
			Lg.error("read cache data error ", e.getCause());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Lg.error("close cache data reader error ", e.getCause());
				}
			}
		}
	}

	/**
	 * A TimerTask wrapper, so a java.util.Timer can call saveCacheData on a schedule.
	 */
	public static class cacheTimeTask extends TimerTask {

		final DataRecordCache cache;

		public cacheTimeTask(DataRecordCache cache) {
			this.cache = cache;
		}

		@Override
		public void run() {
			cache.saveCacheData();
		}

	}
}
