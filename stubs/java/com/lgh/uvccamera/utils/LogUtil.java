// Stand-in for the UVC camera library's LogUtil (com.lgh.uvccamera.utils): error logging.
package com.lgh.uvccamera.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "UVCCamera";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
