package com.cyterio.inspectionkit.utils

import android.content.Context

/**
 * Facts about the installed app for reports and device registration.
 */
object AppUtils {
    fun getPackageName(context: Context): String = context.packageName

    /** The version name, or "" when the package manager cannot tell it. */
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The release name crash reports are filed under: "package@version". */
    fun getSentryRelease(context: Context): String = "${getPackageName(context)}@${getVersionName(context)}"
}
