/*
 * Builds the MediaStore rows for photos and videos. The two differ only in their default MIME type
 * and folder, and both go through one builder. That builder names the row and stamps its times,
 * and on Android Q and later it places the row under a Camera subfolder of that folder.
 */
package com.cyterio.inspectionkit.camerax.utils;

import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * MediaStore rows for captures saved to shared storage (Android Q and later).
 */
public class CameraUtils {

    public static ContentValues buildImageContentValues(String fileName, String mimeType) {
        return build(fileName, TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType, Environment.DIRECTORY_DCIM);
    }

    public static ContentValues buildVideoContentValues(String fileName, String mimeType) {
        return build(fileName, TextUtils.isEmpty(mimeType) ? "video/mp4" : mimeType, Environment.DIRECTORY_MOVIES);
    }

    private static ContentValues build(String fileName, String mimeType, String directory) {
        ContentValues values = new ContentValues();
        // One clock reading serves as the fallback name, the added time and the taken time.
        // DATE_ADDED is kept in seconds, so a reading of 5000 ms is stored as 5.
        String time = String.valueOf(System.currentTimeMillis());
        String name = TextUtils.isEmpty(fileName) ? time : fileName;
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, Long.parseLong(time) / 1000);
        // DATE_TAKEN is written as the millisecond string, and the file lands in, for example,
        // DCIM/Camera for a photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, time);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + "/Camera");
        }
        return values;
    }
}
