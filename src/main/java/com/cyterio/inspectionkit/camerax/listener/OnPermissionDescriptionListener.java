package com.cyterio.inspectionkit.camerax.listener;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Shows why a permission is asked for while the system request is on screen, and hides it again.
 */
public interface OnPermissionDescriptionListener {
    void onPermissionDescription(Context context, ViewGroup viewGroup, String permission);

    void onDismiss(ViewGroup viewGroup);
}
