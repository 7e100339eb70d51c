/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into "null". Calls
 * without a tag use the fixed tag, and all but info log at debug level.
 */
package com.scorpio.mylib.Tools;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "shop";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
