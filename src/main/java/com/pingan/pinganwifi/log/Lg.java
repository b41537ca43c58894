/*
 * Sends app log messages to Android Logcat under one fixed tag and copies most of them to an
 * optional WriteLogger. Errors and warnings are always written and passed on with their throwable.
 * Debug and info are written only when isEnabled is true, and are passed on with a timestamp but
 * no throwable. Verbose goes to Logcat only. Forwarded text is the tag, a tab, then the message.
 */
package com.pingan.pinganwifi.log;

import android.text.format.DateFormat;
import android.util.Log;

public class Lg {

    private static boolean enabled = false;
    private static String tag = "lg";

    public static final void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static final boolean isEnabled() {
        // Logging is on if the flag is set or the platform's loggable property for the tag allows
        // DEBUG, so it can be switched on without calling setEnabled.
        return enabled || Log.isLoggable(tag, Log.DEBUG);
    }

    private static WriteLogger logger = null;

    public static final void setLogger(WriteLogger writeLogger) {
        logger = writeLogger;
    }

    private static final void forwardToLogger(String msg,
                                              Throwable e) {
        // With no logger set, forwarded output is dropped without any error.
        if (logger != null)
            logger.write(msg, e);
    }

    private static final void writeTimestamped(String msg) {
        String ts = DateFormat.format("yyyy-MM-dd kk:mm:ss",
                System.currentTimeMillis()).toString();
        forwardToLogger((new StringBuilder(String.valueOf(ts))).append(" ")
                .append(msg).toString(), null);
    }

    /* log wrapper */

    public static void verbose(String msg) {
        if (isEnabled()) {
            Log.v(tag, msg);
        }
    }

    public static void error(String msg, Throwable e) {
        // A null message is replaced with the text null before Logcat or the logger sees it.
        if (msg == null)
            msg = "null";
        Log.e(tag, msg, e);
        forwardToLogger((new StringBuilder(String.valueOf(tag))).append("\t")
                .append(msg).toString(), e);
    }

    public static void error(Throwable e) {
        error("", e);
    }

    public static void warn(String msg, Throwable e) {
        if (msg == null)
            msg = "null";
        Log.w(tag, msg, e);
        forwardToLogger((new StringBuilder(String.valueOf(tag))).append("\t")
                .append(msg).toString(), e);
    }

    public static void warn(Throwable e) {
        warn("", e);
    }

    public static void debug(String msg) {
        if (isEnabled()) {
            if (msg == null)
                msg = "null";
            Log.d(tag, msg);
            writeTimestamped((new StringBuilder(String.valueOf(tag)))
                    .append("\t").append(msg).toString());
        }
    }

    public static void info(String msg) {
        if (isEnabled()) {
            if (msg == null)
                msg = "null";
            Log.i(tag, msg);
            writeTimestamped((new StringBuilder(String.valueOf(tag)))
                    .append("\t").append(msg).toString());
        }
    }
}
