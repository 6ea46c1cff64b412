/*
 * A builder that gathers capture options under keys starting with KEY and turns them into an
 * intent for UserCameraActivity. Not every setter goes into the intent: setCameraType,
 * setPhotoCallback and setFileNum write into the process-wide CameraXConfig object instead. Those
 * settings apply to whichever screen reads them next and last until CameraXConfig.destroy(). The
 * two static helpers put and read the saved capture's uri on an intent.
 */
package com.cyterio.inspectionkit.camerax;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyterio.inspectionkit.camerax.utils.FileUtils;
import com.cyterio.inspectionkit.interfaces.PhotoCallback;
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig;

/**
 * Builds the intent that opens the capture screen (UserCameraActivity) with its options, and
 * carries the saved capture's uri on that screen's intent.
 */
public class SimpleCameraX {
    private static final String KEY = "com.cyterio.inspectionkit";
    private static final String EXTRA_OUTPUT_URI = KEY + ".OutputUri";

    /**
     * Each intent setter adds one entry here. getIntent copies them all, so the setters must be
     * called before it.
     */
    private final Bundle extras = new Bundle();

    private SimpleCameraX() {
    }

    /**
     * Each call starts from an empty bundle, but the CameraXConfig fields set by an earlier
     * builder are still there.
     */
    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean manualFocus) {
        extras.putBoolean(KEY + ".isManualFocus", manualFocus);
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean zoom) {
        extras.putBoolean(KEY + ".isZoomPreview", zoom);
        return this;
    }

    public SimpleCameraX setCameraType(String type) {
        // Writes shared static state, not the bundle, so it is not part of the returned intent.
        CameraXConfig.CameraType = type;
        return this;
    }

    public SimpleCameraX setPhotoCallback(PhotoCallback callback) {
        CameraXConfig.callback = callback;
        return this;
    }

    /** 0 photos, 1 photos and videos. */
    public SimpleCameraX setCameraMode(int mode) {
        extras.putInt(KEY + ".CameraMode", mode);
        return this;
    }

    public SimpleCameraX setFileNum(int num) {
        // The int is boxed into the nullable field, so after this call the screen's own default no
        // longer applies.
        CameraXConfig.maxFileNum = num;
        return this;
    }

    public SimpleCameraX setVideoBitRate(int bitRate) {
        extras.putInt(KEY + ".VideoBitRate", bitRate);
        return this;
    }

    /** The site name written on the photo. */
    public SimpleCameraX setCameraMark(String mark) {
        extras.putString(KEY + ".mark", mark);
        return this;
    }

    public SimpleCameraX setAnnotationEditorConfig(AnnotationEditorConfig config) {
        extras.putParcelable(KEY + ".AnnotationEditorConfig", config);
        return this;
    }

    public SimpleCameraX setCaptureRequired(boolean required) {
        extras.putBoolean(KEY + ".requiredCapture", required);
        return this;
    }

    public SimpleCameraX setOutputPathDir(String dir) {
        extras.putString(KEY + ".OutputPathDir", dir);
        return this;
    }

    public Intent getIntent(Context context) {
        // Extras added after this call do not reach the returned intent.
        return new Intent(context, UserCameraActivity.class).putExtras(extras);
    }

    public static void putOutputUri(Intent intent, Uri uri) {
        intent.putExtra(EXTRA_OUTPUT_URI, uri);
    }

    /** The saved capture: a content uri as text, or a file path; null before anything is saved. */
    public static String getOutputPath(Intent intent) {
        // With no uri stored, for example before a capture is saved, the method returns null.
        Uri uri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        if (uri == null) return null;
        return FileUtils.isContent(uri.toString()) ? uri.toString() : uri.getPath();
    }
}
