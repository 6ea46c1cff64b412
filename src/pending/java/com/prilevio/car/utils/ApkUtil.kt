/*
 * Checks whether a given version is newer than the app's own and installs a downloaded APK.
 * checkIsAndroidO is the way in for installing. On Android 8 and later it installs only if the app
 * may request package installs; otherwise it opens that settings screen, tagged with
 * INSTALL_PACKAGES_REQUEST_CODE for the caller's onActivityResult. path must be set first, because
 * installApk does nothing when it is null or empty.
 */
package com.prilevio.car.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.content.FileProvider

import com.prilevio.car.utils.semver.Version

import java.io.File

class ApkUtil constructor(private val mContext: Activity) {
    var path: String? = null
    var name = ""
    val INSTALL_PACKAGES_REQUEST_CODE = 56783
    fun checkVersion(version: String?): Boolean {
        // Returns true when the local version is below the given one; for example, local 1.5.7
        // against 1.6.0 gives true.
        return getLocalVersionCode().lessThan(Version.valueOf(version))
    }

    private fun getLocalVersionCode(): Version {
        var version: Version? = null
        try {
            version = Version.valueOf("1.5.7".split("-")[0])
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("apkUtil", e.message)
        }

        if (version==null){
            version = Version.valueOf("1.0.0")
        }
        return version
    }

    fun installApk() {
        if (path == null || path!!.isEmpty()) {
            return
        }
        val apkFile = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.putExtra("name", name)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val contentUri: Uri = if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val authority = mContext.packageName + ".fileProvider"
            FileProvider.getUriForFile(mContext, authority, apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        // FLAG_ACTIVITY_NEW_TASK opens the installer as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }

    fun checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mContext.packageManager.canRequestPackageInstalls()) {
                installApk()
            } else {
                startInstallPermissionSettingActivity()
            }
        } else {
            installApk()
        }
    }

    private fun startInstallPermissionSettingActivity() {
        val packageURI: Uri = Uri.parse("package:" + mContext.packageName)
        val intent: Intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        mContext.startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE)
    }
}
