package com.welrirel.fxc.analytics.logcat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's log collector (not rebuilt): it only logs that it was
 * started.
 */
public class LogcatHelper {
    public static void init(Context context) {
        Log.i("Analytics", "LogcatHelper.init " + context.getPackageName());
    }
}
