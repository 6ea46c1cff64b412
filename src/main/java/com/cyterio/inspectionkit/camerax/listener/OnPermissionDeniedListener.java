package com.cyterio.inspectionkit.camerax.listener;

import android.content.Context;

/**
 * Handles a refused permission; requestCode is the code a settings screen should return with.
 */
public interface OnPermissionDeniedListener {
    void onDenied(Context context, String permission, int requestCode);
}
