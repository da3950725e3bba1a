package com.foxconn.lib.unit;

import android.content.Context;

/**
 * Replacement of the base library's holder of the running component's context.
 */
public class ComponentContext {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }
}
