/*
 * Wraps android.util.Log behind the compile-time DEBUG switch, which is false, so every log* call
 * does nothing. writeLog is not gated and appends timestamped lines to a text file on external
 * storage.
 */
package com.evtatix.demo.tools;

import android.os.Environment;
import android.util.Log;

import com.evtatix.demo.common.util.DeviceUtils2;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {

	public static final boolean DEBUG = false;

	private static final String TAG = "Wifiin";

	
	public static void logVerbose(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void logWarn(String tag, String msg) {
		if (DEBUG) {
			// The tag argument is ignored; warnings use the fixed tag Wifiin_warn.
			Log.w(TAG + "_warn", msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	/**
	 * The date part is read once at class load and does not change while the process runs.
	 */
	public final static String LOG_FILE_PATH = Environment
			.getExternalStorageDirectory() + "/wifiin/" + DeviceUtils2.getDate()
			+ "demoData.txt";
	
	static SimpleDateFormat DATE_FORMAT = new 
			SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


	public static String getTimestamp() {
		Calendar c = Calendar.getInstance();
		return DATE_FORMAT.format(c.getTime());
	}

	/**
	 * Synchronized so concurrent writers neither interleave lines nor use DATE_FORMAT at the same
	 * time; folder or write failures are printed and swallowed.
	 */
	public synchronized static void writeLog(String str) {
		try {
			File logFile = new File(LOG_FILE_PATH);
			if (!logFile.exists()) {
				logFile.getParentFile().mkdirs();
			}
			FileWriter fw = new FileWriter(LOG_FILE_PATH, true);
			try {
				fw.write(getTimestamp() + " " + str + "\n");
			} finally {
				fw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
