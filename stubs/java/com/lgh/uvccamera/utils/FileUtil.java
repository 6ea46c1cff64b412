// Stand-in for the UVC camera library's FileUtil (com.lgh.uvccamera.utils): the app's cache
// folders and files, saving bitmaps as JPEG and text as files, deleting files.
package com.lgh.uvccamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /** The app's external cache folder (internal when no storage is mounted) /dirName, created. */
    public static String getDiskCacheDir(Context context, String dirName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) base = context.getCacheDir();
        File dir = dirName == null || dirName.isEmpty() ? base : new File(base, dirName);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCacheFile(Context context, String dirName, String fileName) {
        return new File(getDiskCacheDir(context, dirName), fileName);
    }

    /** A folder on the shared storage (not created). */
    public static File getSDCardDir(String dirName) {
        return new File(Environment.getExternalStorageDirectory(), dirName);
    }

    public static String saveBitmap(File file, Bitmap bitmap) {
        return saveBitmap(file, bitmap, 100);
    }

    /** Writes the bitmap as JPEG; the file's path, or null when it could not be written. */
    public static String saveBitmap(File file, Bitmap bitmap, int quality) {
        if (file == null || bitmap == null) return null;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) return null;
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("saveBitmap failed: " + e);
            return null;
        }
    }

    /** Writes json to the cache folder "json" as fileName.json; the file's path, or null. */
    public static String saveJson(Context context, String fileName, String json) {
        if (context == null || fileName == null || json == null) return null;
        File file = getCacheFile(context, "json", fileName.endsWith(".json") ? fileName : fileName + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("saveJson failed: " + e);
            return null;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) for (File child : children) deleteFile(child);
        return file.delete();
    }
}
