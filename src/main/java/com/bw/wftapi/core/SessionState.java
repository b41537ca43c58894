/*
 * Public static fields shared across the process that record the current session's status, times,
 * result codes and device data. Any code may read or write them, with no locking. model and
 * osVersion are filled from Build when the class loads.
 */
package com.bw.wftapi.core;

import android.os.Build;

/**
 * 当前连接会话的状态，供上网日志上报
 */
public final class SessionState {
	public static int status;
	public static String replyMessage;
	public static String ssid;
	public static long connectTime;
	public static long lastFailTime;
	public static String resId;
	public static int linkResult;
	public static String ip;
	public static long duration;
	public static int errorCode;
	public static String model = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;
	public static String detail;
	public static long lastLoginTime;
	public static int lastLoginResult;
	public static int apSignal;
	public static long requestCardTime;
	public static String loginResultMessage;
}
