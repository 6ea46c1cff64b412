package com.cyterio.inspectionkit.camerax.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * Asks for runtime permissions on behalf of the camera views. The hosting activity keeps the
 * callback (its setPermissionsResultAction) and hands the result back through
 * onRequestPermissionsResult.
 */
public class PermissionChecker {
    /** The request code the camera activities answer to. */
    public static final int REQUEST_CODE = 10086;

    private static final PermissionChecker instance = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return instance;
    }

    /** True when every permission is granted. */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionResultCallback callback) {
        if (activity == null) return;
        try {
            Method action = activity.getClass().getMethod("setPermissionsResultAction", PermissionResultCallback.class);
            action.invoke(activity, callback);
        } catch (ReflectiveOperationException e) {
            // A host without the method gets no answer, as before the request.
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** Granted only when the request returned and every result is granted. */
    public void onRequestPermissionsResult(int[] grantResults, PermissionResultCallback callback) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
