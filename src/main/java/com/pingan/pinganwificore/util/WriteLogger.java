/*
 * Implements TDLog.Logger as one lazily created instance whose file sits in the app cache
 * directory, so CacheUtil.context must be set before the first getInstance. Each write opens the
 * file in append mode, adds one line of time, tag and message, and closes it again.
 */
package com.pingan.pinganwificore.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把SDK日志追加到缓存目录下的 wifisdk.log
 */
public class WriteLogger implements TDLog.Logger {
	private static WriteLogger instance;
	private final File file;

	private WriteLogger(File file) {
		this.file = file;
	}

	public static synchronized WriteLogger getInstance() {
		if (instance == null) {
			instance = new WriteLogger(new File(CacheUtil.context.getCacheDir(), "wifisdk.log"));
		}
		return instance;
	}

	@Override
	public synchronized void write(String tag, String msg) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(time + " " + tag + ": " + msg + "\n");
		} catch (IOException e) {
			// 日志写不进去时不影响SDK
		}
	}
}
