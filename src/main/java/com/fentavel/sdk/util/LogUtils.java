/*
 * Keeps one process-wide static flag: debug and d write to logcat only while it is set, but e
 * always logs, whatever the flag says.
 */
package com.fentavel.sdk.util;

import android.util.Log;

/**
 * SDK log switch: the detailed logs only appear once Sys.showLog/showDetailLog turned them on.
 */
public class LogUtils {
    private static final String TAG = "SmartPosSdk";
    /**
     * Starts off, so until setDebugEnable(true) only errors reach logcat.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
