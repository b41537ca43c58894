/*
 * Forwards each message to android.util.Log only when the static logLevel passes that method's
 * threshold; with logLevel at 4, all four levels are forwarded.
 */
package com.bw.wftapi.core;

import android.util.Log;

/**
 * 日志操作类
 */
public final class Logger {
    private static int logLevel = 4;
    private static int ERROR = 1;
    private static int WARN = 2;
    private static int INFO = 3;
    private static int DEBUG = 4;

    /**
     * error, warn and info compare strictly, so logLevel must exceed their constant; debug alone
     * uses >=.
     */
    public static void error(String tag, String msg) {
        if(logLevel > ERROR)
            Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if(logLevel > WARN)
            Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        if(logLevel > INFO)
            Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if(logLevel >= DEBUG) {
            Log.d(tag, msg);
        }
    }
}
