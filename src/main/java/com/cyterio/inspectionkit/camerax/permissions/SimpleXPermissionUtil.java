/*
 * Sends the user to this app's system settings page, where a refused permission can be turned on
 * by hand.
 */
package com.cyterio.inspectionkit.camerax.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SimpleXPermissionUtil {

    /** Opens this app's system settings page; the activity gets requestCode back. */
    public static void goIntentSetting(Activity activity, int requestCode) {
        // A null activity does nothing, so no result ever comes back.
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
