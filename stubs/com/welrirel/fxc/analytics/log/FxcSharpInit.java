package com.welrirel.fxc.analytics.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's set-up (not rebuilt): it only logs that it was asked.
 */
public class FxcSharpInit {
    private static final FxcSharpInit INSTANCE = new FxcSharpInit();

    public static FxcSharpInit getInstance() {
        return INSTANCE;
    }

    public void initAppConfig(Context context) {
        Log.i("Analytics", "initAppConfig " + context.getPackageName());
    }
}
