package com.cyterio.inspectionkit.camerax.listener;

import android.graphics.Bitmap;

/**
 * Receives the taken picture, as a saved file (path or content uri) or as the preview bitmap.
 */
public interface ImageCallbackListener {
    void onLoadImage(String url);

    void onLoadImage(Bitmap bitmap);
}
