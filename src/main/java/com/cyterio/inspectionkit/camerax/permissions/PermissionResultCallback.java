/*
 * The answer to a permission request: all granted, or not.
 */
package com.cyterio.inspectionkit.camerax.permissions;

public interface PermissionResultCallback {
    void onGranted();

    void onDenied();
}
