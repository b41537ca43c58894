/*
 * formatTime renders milliseconds in the device's default time zone; getVersionName reads this
 * package's versionName and gives an empty string when the package isn't found.
 */
package com.pingan.pinganwificore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	public static String formatTime(long millis) {
		// A new formatter per call, since SimpleDateFormat instances are not thread-safe;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
