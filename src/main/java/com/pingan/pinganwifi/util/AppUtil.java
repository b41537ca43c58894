/*
 * Stateless static helpers for Android apps. They check a phone number's format, read the app's
 * version from PackageManager, and read screen and status-bar sizes. They decide foreground or
 * background state from the single top running task and the screen power state, and they enable
 * mobile data through a reflective call once a ready SIM is found. They also map a Wi-Fi SSID to a
 * text label and test the API level. isRunInBackground combines isScreenOn and isTaskBackground,
 * isAppOnForeground relies on getTopActivityName, and enableMobileData relies on isSimExist.
 */
package com.pingan.pinganwifi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.log.Lg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * Matches exactly eleven digits that begin with 1. For example, 12345678901 matches, while the
     * ten-digit 1234567890 does not. A null phone makes the matcher throw.
     */
    public static boolean checkPhone(String phone) {
        String phoneregex = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(phoneregex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * Returns AppGlobal.userSource as it is.
     */
    public static String getChannelName(Context context) {

        return AppGlobal.userSource;

    }

	/**
	 * Pixel height of the default display, read through WindowManager.
	 */
	public static int getPhoneScreenHeight(Context context) {
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the internal status_bar_height resource id by reflection and then resolves it
            // to pixels. Any failure prints the stack trace and falls through to return 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The field value is boxed, so it is turned into a string and parsed back into the int
            // resource id.
            int statusBarHeightResId = Integer.parseInt(field.get(dimenInstance).toString());
            return context.getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested. Null is returned when the system returns no list or
        // an empty one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty())
            return runningTaskInfos.get(0).topActivity.getClassName();
        else
            return null;
    }

    /**
     * Stays 0 when the app's own package info cannot be found.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Stays an empty string when the app's own package info cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        String name = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Null and empty SSIDs both give an empty string, and an SSID that is not in the table gives
     * one too. Several keys share the same label.
     */
    public static String getWifiOperator(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (!TextUtils.isEmpty(ssid)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cmcc-web", "\u4e2d\u56fd\u79fb\u52a8");
            map.put("cmcc", "\u4e2d\u56fd\u79fb\u52a8");
            map.put("cmcc-vip", "\u4e2d\u56fd\u79fb\u52a8");
            map.put("cmcc-auto", "\u4e2d\u56fd\u79fb\u52a8");
            map.put("and-Business", "\u4e2d\u56fd\u79fb\u52a8");
            map.put("chinaUnicom", "\u4e2d\u56fd\u8054\u901a");
            map.put("chinanet", "\u4e2d\u56fd\u7535\u4fe1");
            map.put("bluesea-free", "\u4e2d\u56fd\u7535\u4fe1");
            map.put("ap-pa033", "\u4e30\u5ddd");
            map.put("pingan", "\u5174\u8363");
            // The table is scanned entry by entry rather than looked up with get, because keys
            // must match regardless of letter case; an SSID that is a key in all capitals still
            // matches.
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (ssid.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }

            }
        }
        return "";
    }

    /**
     * This only ever enables mobile data. It returns false when there is no
     * usable SIM or when the reflective call fails.
     */
    public static boolean enableMobileData(Context context) {
        ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("rawtypes")
        Class conmanClass = conman.getClass();
        Method setMobileDataEnabledMethod = null;
        try {
            // The SIM state is checked first, so the reflective call is only tried when isSimExist
            // reports a ready SIM.
            if (!isSimExist(context)) {
                Lg.debug("Mobile phone no SIM card.");
                return false;
            } else {
                // hidden API, reached through reflection
                setMobileDataEnabledMethod = conmanClass.getMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.invoke(conman, true);
                return true;
            }
        } catch (Exception e) {
            // When invoke wraps an exception in InvocationTargetException, getCause gives the
            // exception thrown inside setMobileDataEnabled.
            Lg.error(AppUtil.class.getName() + " enableMobileData ", e.getCause());
            return false;
        }
    }

    /**
     * True only when the top activity's class name begins with the package name. For example,
     * package a.b with top activity a.b.MainActivity gives true, and a null top activity gives
     * false.
     */
    public static boolean isAppOnForeground(Context context) {
        String packageName = context.getPackageName();
        String topActivityName = getTopActivityName(context);

        if (packageName != null && topActivityName != null && topActivityName.startsWith(packageName)) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Counts as background when the screen is off or the top task is not this app's. The result is
     * passed to Lg.info before it is returned.
     */
    public static boolean isRunInBackground(Context context) {
        boolean isBackground = false;
        if (!isScreenOn(context) || isTaskBackground(context)) {
            isBackground = true;
        }
        Lg.info("isRunInBackground " + isBackground);
        return isBackground;
    }

    public static boolean isRuninMainThread() {
        // Compares the calling thread with the thread owned by the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Unlike isAppOnForeground, this compares the top activity's package name exactly, not a
     * class-name prefix.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        ComponentName cn = runningTasks.get(0).topActivity;
        String currentPackageName = cn.getPackageName();

        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();        
    }

    /**
     * Only SIM_STATE_READY gives true; absent, unknown and every other state give false.
     */
    public static boolean isSimExist(Context context) {
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimState();

        switch (simState) {
        case TelephonyManager.SIM_STATE_READY:
            return true;
        case TelephonyManager.SIM_STATE_ABSENT:
            return false;
        case TelephonyManager.SIM_STATE_UNKNOWN:
            return false;
        default:
            return false;
        }
    }

    /**
     * Only the single top task is examined. It counts as background when it has no running
     * activities or when its base activity belongs to another package, and an empty list gives
     * false.
     */
    private static boolean isTaskBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<?> list = activityManager.getRunningTasks(1);
        for (Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
            ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) iterator.next();
            Lg.info("task:" + task.baseActivity + ",numRunning:" + task.numRunning);
            
            if (task.numRunning == 0) {
                return true;
            }
            if (!context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on API level 11 and above.
     */
    public static boolean isVersionMoreThenHONEYCOMB() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * True on API level 11 and above, except on level 15.
     */
    public static boolean isVersionik() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                && (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
    }

	/**
	 * Passes each frame of the current thread's stack, one tab-separated line per frame, to
	 * Lg.info between two marker lines. The frames include getStackTrace and this method.
	 */
	public static void printStackTrace() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		Lg.info("===================save data===================");
		for (StackTraceElement temp : stackTraceElements) {
			Lg.info(temp.getFileName() + "\t" + temp.getClassName() + "\t" + temp.getMethodName() + "\t" + temp.getLineNumber());
		}
		Lg.info("===================save data end===================");
	}

}
