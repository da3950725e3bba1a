package com.foxconn.lib.util;

/**
 * Replacement of the base library's system property reader: android.os.SystemProperties, which
 * apps can only reach by reflection, or def when it can't be read.
 */
public class SystemPropUtil {
    public static String getprop(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
