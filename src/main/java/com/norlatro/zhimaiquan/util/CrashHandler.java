/*
 * Hooks into process-wide uncaught-exception handling. init stores a context and installs the
 * single instance in front of whatever default handler was set. uncaughtException then writes the
 * log first and passes the exception on afterwards. init must have run before any crash, because
 * the log folder comes from that context.
 */
package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each uncaught exception with its stack trace to filesDir/crash/crash-<time>.log, then
 * hands it on to the handler that was there before, which ends the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// The check stops a second init from recording this instance as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(thread, ex);
		// With no earlier handler, the crash is only logged and the exception goes no further.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Thread thread, Throwable ex) {
		File dir = new File(mContext.getFilesDir(), "crash");
		dir.mkdirs();
		// Names use one-second resolution, so two crashes in the same second write the same file,
		// and the later one replaces the earlier.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			Log.e(TAG, "crash log not written", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
