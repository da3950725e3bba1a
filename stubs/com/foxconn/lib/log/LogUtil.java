package com.foxconn.lib.log;

import android.util.Log;

/**
 * Replacement of the base library's logger: writes to the Android log under one tag.
 */
public class LogUtil {
    private static final String TAG = "Lottery";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
