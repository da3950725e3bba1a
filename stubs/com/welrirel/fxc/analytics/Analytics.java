package com.welrirel.fxc.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics service (not rebuilt): each event is written to the log.
 */
public class Analytics {
    public static void onEvent(Context context, String event, JSONObject data) {
        Log.i("Analytics", event + " " + data);
    }
}
