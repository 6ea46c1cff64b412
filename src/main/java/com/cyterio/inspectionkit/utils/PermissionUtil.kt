/*
 * Runtime permission helper built on SoulPermission. checkPermission maps a type constant to a
 * permission group, requests it, and calls the listener's onGranted once every permission in the
 * group is granted. On denial it shows a TipsDialog whose confirm action opens the app settings
 * page through checkResult, which re-checks the same group when the user returns.
 * checkInstallPermission handles the unknown-app-sources special permission and sends the user to
 * the system install settings screen on denial. No state is kept between calls, and results reach
 * the caller only through the listener passed in.
 */
package com.cyterio.inspectionkit.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.bean.Special
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.qw.soul.permission.callbcak.SpecialPermissionListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener

object PermissionUtil {
    /**
     * Type codes for checkPermission; any type other than camera, location or storage, including
     * TYPE_PHONE and TYPE_INSTALL, requests CALL_PHONE there.
     */
    const val TYPE_CAMERA = 0
    const val TYPE_LOCATION = 1
    const val TYPE_STORAGE = 2
    const val TYPE_PHONE = 3
    const val TYPE_INSTALL = 4
    fun checkPermission(activity: Activity?, type: Int, listener: com.cyterio.inspectionkit.interfaces.PermissionCheckListener) {
        // A null or destroyed activity returns at once, so the listener gets no callback at all.
        if (activity == null || activity.isDestroyed) {
            return
        }
        val permissions: Permissions = when (type) {
            TYPE_LOCATION -> {
                Permissions.build(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            TYPE_STORAGE -> {
                Permissions.build(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            TYPE_CAMERA -> {
                Permissions.build(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            }
            else -> {
                Permissions.build(Manifest.permission.CALL_PHONE)
            }
        }
        val checkRequestPermissionsListener: CheckRequestPermissionsListener =
            object : CheckRequestPermissionsListener {
                override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                    listener.onGranted()
                }

                // The tip text is chosen by the same type as the request, and confirming the
                // dialog leads to the settings page rather than prompting again.
                override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
                    val tipsMsg = when (type) {
                        TYPE_LOCATION -> activity.getString(R.string.location_permission_tips)
                        TYPE_STORAGE -> activity.getString(R.string.storage_permission_tips)
                        TYPE_CAMERA -> activity.getString(R.string.camera_permission_tips)
                        else -> activity.getString(R.string.phone_permission_tips)
                    }
                    showAlert(activity, tipsMsg, "去开启") { checkResult(type, listener) }
                }
            }
        SoulPermission.getInstance().checkAndRequestPermissions(permissions, checkRequestPermissionsListener)
    }

    private fun checkResult(type: Int, listener: com.cyterio.inspectionkit.interfaces.PermissionCheckListener) {
        // The lambda runs when the user comes back from the settings page; it only checks the
        // group again and does not request it.
        SoulPermission.getInstance().goApplicationSettings {
            val result = when (type) {
                TYPE_LOCATION -> SoulPermission.getInstance()
                    .checkPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                TYPE_STORAGE -> SoulPermission.getInstance()
                    .checkPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                TYPE_CAMERA -> SoulPermission.getInstance()
                    .checkPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                else -> SoulPermission.getInstance()
                    .checkPermissions(Manifest.permission.CALL_PHONE)
            }
            // Every permission in the group must now be granted; if any is still refused, nothing
            // is called, so the caller gets no denial signal.
            var granted = true
            for (i in result.indices) {
                if (!result[i].isGranted) {
                    granted = false
                }
            }
            if (granted) {
                listener.onGranted()
            }
        }
    }

    fun checkInstallPermission(activity: Activity, listener: com.cyterio.inspectionkit.interfaces.PermissionCheckListener) {
        SoulPermission.getInstance()
            .checkAndRequestPermission(Special.UNKNOWN_APP_SOURCES, object : SpecialPermissionListener {
                override fun onGranted(permission: Special) {
                    listener.onGranted()
                }

                override fun onDenied(permission: Special) {
                    showAlert(activity, activity.getString(R.string.install_permission_tips), "去开启") {
                        // The result of this screen returns through the activity's
                        // onActivityResult under ApkUtil.INSTALL_PACKAGES_REQUEST_CODE, not
                        // through the listener.
                        activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName)),
                            ApkUtil.INSTALL_PACKAGES_REQUEST_CODE);
                    }
                }

            })
    }

    private fun showAlert(mActivity: Activity?, msg: String?, confirmBtn: String?, callback: OnAlertConfirm) {
        // The !! operators make a null msg or confirmBtn throw; a null activity shows nothing and
        // the callback never runs.
        val dialog = if (mActivity != null) TipsDialog(mActivity, msg!!, confirmBtn!!, callback) else null
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }
}
