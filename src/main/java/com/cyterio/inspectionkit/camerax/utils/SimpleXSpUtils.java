package com.cyterio.inspectionkit.camerax.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the camera screens (e.g. that a permission was refused once), kept in their own
 * preferences file.
 */
public class SimpleXSpUtils {
    private static final String NAME = "camerax_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
