package com.foxconn.lib.log;

import android.content.Context;
import android.widget.Toast;

/**
 * Replacement of the base library's toast: a plain Android toast, long when isLong is set.
 */
public class FxcToast {
    public static Toast makeText(Context context, String text, boolean isLong) {
        return Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
