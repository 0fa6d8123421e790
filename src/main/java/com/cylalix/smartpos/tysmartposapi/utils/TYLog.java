package com.cylalix.smartpos.tysmartposapi.utils;

import android.util.Log;

/**
 * SDK log: android.util.Log, with messages below the set level (an android.util.Log priority)
 * left out. Everything is logged until setLogLevel is called.
 */
public class TYLog {

    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logLevel <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
