/*
 * Runs Android runtime-permission requests through SoulPermission for a fixed set of feature
 * groups selected by the TYPE_ constants. checkPermission maps a type to its permission set and a
 * rationale text, shows a NoticeDialog while the system prompt is up if anything is missing, and
 * reports success through PermissionCheckListener. On denial it shows a TipsDialog that leads to
 * app settings, and checkResult re-checks the same set there. A single SPUtil entry under
 * kPermission remembers one type that was given up on, so later checks of that type succeed at
 * once. Notification and unknown-source install permissions have their own paths.
 */
package com.cyterio.inspectionkit.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.bean.Special
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.qw.soul.permission.callbcak.SpecialPermissionListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.dialog.NoticeDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.utils.SPUtil

object PermissionUtil {

    /**
     * Group selectors passed as the type argument; values 0 to 7 are compared by when, so each
     * must stay distinct.
     */
    const val TYPE_CAMERA = 0
    const val TYPE_LOCATION = 1
    const val TYPE_STORAGE = 2
    const val TYPE_PHONE = 3
    const val TYPE_INSTALL = 4
    const val TYPE_AVATAR = 5
    const val TYPE_NOTIFICATION = 6
    const val TYPE_AUDIO = 7

    /**
     * SPUtil key for the one remembered type; only the notification denial path writes it.
     */
    const val kPermission = "permission_type"

    /**
     * Same as the full overload with a no-op onDenied, for callers that need no denial hook.
     */
    fun checkPermission(
        activity: Activity?, type: Int, listener: PermissionCheckListener
    ) {
        checkPermission(activity, type, listener) {}
    }

    /**
     * Resolves a type to its permissions, prompts for the missing ones and calls
     * listener.onGranted once everything is granted. onDenied runs only for non-notification
     * denials, before the settings alert appears.
     */
    fun checkPermission(
        activity: Activity?,
        type: Int,
        listener: PermissionCheckListener,
        onDenied: () -> Unit
    ) {
        // 999 is the default when nothing is stored and matches no TYPE_ value. A stored match
        // skips every check, so a remembered notification type reports granted even without a
        // usable activity.
        val savedType = SPUtil.getObject(kPermission, 999) ?: 999
        if (savedType == type) {
            listener.onGranted()
            return
        }
        // A null or destroyed activity ends the call silently and the listener is never called,
        // because dialogs and requests need a live window.
        if (activity == null || activity.isDestroyed) return
        val permissions: Permissions
        val tips: String
        // Each branch assigns both permissions and tips, so the vals are definitely assigned
        // before use.
        when (type) {
            TYPE_CAMERA -> {
                permissions = Permissions.build(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                tips = "录音权限和相机权限用于扫描二维码或拍摄车牌，车辆施工、检测、以及外观的照片和视频"
            }

            TYPE_LOCATION -> {
                // From Android 12 the Bluetooth runtime permissions replace location for device
                // scanning. The tips text switches on the same version check to match.
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Permissions.build(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                } else {
                    Permissions.build(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                }
                tips = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    "蓝牙权限用于打开手机蓝牙功能，扫描和连接车辆检测的硬件设备"
                } else {
                    "定位权限用于手机蓝牙扫描和连接身边的车辆检测的硬件设备"
                }
            }

            TYPE_STORAGE -> {
                // From Android 13 the three READ_MEDIA_ permissions replace the external storage
                // pair.
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Permissions.build(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                } else {
                    Permissions.build(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                tips = "存储权限用于存储知车APP从网络下载的照片，视频，安装包以及本地拍摄的照片和视频"
            }

            TYPE_AVATAR -> {
                // The storage set for the running version plus RECORD_AUDIO and CAMERA, so both
                // picking and shooting an avatar are covered.
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Permissions.build(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                } else {
                    Permissions.build(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                }
                tips = "存储权限用于读取手机本地的照片用作头像\n相机权限和录音权限用于拍摄照片用作头像"
            }

            TYPE_AUDIO -> {
                permissions = Permissions.build(Manifest.permission.RECORD_AUDIO)
                tips = "录音权限用于语音输入，识别用户声音"
            }

            TYPE_NOTIFICATION -> {
                // Before Android 13 there is no runtime notification permission, so the call
                // reports granted with no request. openNotify handles those versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    listener.onGranted()
                    return
                }
                permissions = Permissions.build(Manifest.permission.POST_NOTIFICATIONS)
                tips = "通知权限用于项用户发送关于账户的所有通知"
            }

            else -> {
                // Every type without its own branch, TYPE_PHONE among them, asks for CALL_PHONE.
                permissions = Permissions.build(Manifest.permission.CALL_PHONE)
                tips = "拨号权限用于调用手机的拨号功能拨打车主电话"
            }
        }
        //  检查权限
        var isGranted = true
        // This reads the current state without prompting. It only decides whether the rationale
        // dialog is needed. For example, CAMERA granted but RECORD_AUDIO not gives isGranted
        // false, so the dialog appears.
        val results = SoulPermission.getInstance()
            .checkPermissions(*permissions.permissionsString)
        results!!.forEach {
            if (!it.isGranted) isGranted = false
        }

        var dialog: NoticeDialog? = null
        if (!isGranted) {
            // The dialog stays up while the system prompt is active and is dismissed in both
            // callbacks below. When all permissions are already granted it is never created.
            dialog = NoticeDialog(activity, tips)
            dialog.show()
        }

        // Requests only what is missing; if everything is already granted the library goes
        // straight to onAllPermissionOk.
        SoulPermission.getInstance().checkAndRequestPermissions(permissions,
            object : CheckRequestPermissionsListener {

                override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                    listener.onGranted()
                    dialog?.dismiss()
                }

                override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
                    // Picks the settings-alert message for the type. TYPE_AVATAR joins the storage
                    // and camera messages on two lines.
                    val alertTips = when (type) {
                        TYPE_CAMERA -> {
                            activity.getString(R.string.camera_permission_tips)
                        }

                        TYPE_LOCATION -> {
                            activity.getString(R.string.location_permission_tips)
                        }

                        TYPE_STORAGE -> {
                            activity.getString(R.string.storage_permission_tips)
                        }
                        TYPE_NOTIFICATION -> {
                            activity.getString(R.string.notification_permission_tips)
                        }

                        TYPE_AUDIO -> {
                            activity.getString(R.string.audio_record_permission)
                        }

                        TYPE_AVATAR -> {
                            activity.getString(R.string.storage_permission_tips) + "\n" +
                                activity.getString(R.string.camera_permission_tips)
                        }

                        else -> {
                            activity.getString(R.string.phone_permission_tips)
                        }
                    }
                    dialog?.dismiss()
                    // A refused notification prompt is treated as success. The type is stored so
                    // later checks return early without asking again, and onGranted runs anyway.
                    if (type == TYPE_NOTIFICATION) {
                        SPUtil.putObject(kPermission, type)
                        listener.onGranted()
                    } else {
                        onDenied()
                        // The confirm button leads to checkResult, which opens app settings and
                        // re-checks after the user comes back.
                        showAlert(activity, alertTips, "去开启") {
                            checkResult(type, listener)
                        }
                    }
                }
            })
    }

    /**
     * Tries the app's notification settings screen first. If starting it throws, it falls back to
     * the app details screen. A second failure is only logged, so the caller never sees an
     * exception.
     */
    private fun goToNotificationSettings(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later the package goes in EXTRA_APP_PACKAGE.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                context.startActivity(intent)
            } else {
                // Below Android 8 the package and uid go in the app_package and app_uid extras.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra("app_package", context.packageName)
                    .putExtra("app_uid", context.applicationInfo.uid)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.parse("package:" + context.packageName))
                context.startActivity(intent)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Runs only below Android 13 when notifications are off. It asks at most once, because both
     * buttons set SPUtil.kNotify to true and a true flag skips the dialog. On Android 13 and later
     * it does nothing; checkPermission with TYPE_NOTIFICATION covers those versions.
     */
    fun openNotify(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !hasNotificationPermission(context)) {
            if (!SPUtil.getObject(SPUtil.kNotify, false)) {
                TipsDialog(
                    context, msg = "开启APP通知权限，可及时获得车辆相关通知,立即前往开启吗？",
                    confirmStr = "开启", cancel = "暂不", onConfirmClick = {
                        goToNotificationSettings(context)
                        SPUtil.putObject(SPUtil.kNotify, true)
                    }, onCancelClick = {
                        SPUtil.putObject(SPUtil.kNotify, true)
                    }
                ).show()
            }
        }
    }

    /**
     * Opens the app settings page through SoulPermission. The lambda re-checks the permission set
     * for the type, using the same version branches as checkPermission. It only ever calls
     * onGranted; if something is still missing, nothing is reported.
     */
    private fun checkResult(permissionType: Int, listener: PermissionCheckListener) {
        SoulPermission.getInstance().goApplicationSettings {
            val result: Array<Permission?>? =
                when (permissionType) {
                    // Order differs from the request in checkPermission, but only the all-granted
                    // result is used.
                    TYPE_CAMERA -> {
                        SoulPermission.getInstance().checkPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }

                    TYPE_LOCATION -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                        } else {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        }
                    }

                    TYPE_STORAGE -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_AUDIO
                            )
                        } else {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        }
                    }

                    TYPE_AVATAR -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                            )
                        } else {
                            SoulPermission.getInstance().checkPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                            )
                        }
                    }

                    TYPE_AUDIO -> {
                        SoulPermission.getInstance().checkPermissions(Manifest.permission.RECORD_AUDIO)
                    }

                    else -> {
                        SoulPermission.getInstance().checkPermissions(Manifest.permission.CALL_PHONE)
                    }
                }
            var isGranted = true
            // A null entry counts as not granted, so one null or refused entry makes isGranted
            // false.
            result!!.forEach {
                if (!(it?.isGranted ?: false)) isGranted = false
            }
            // TYPE_NOTIFICATION always reports granted here, matching how its denial is treated in
            // checkPermission.
            if (isGranted || permissionType == TYPE_NOTIFICATION) {
                listener.onGranted()
            }
        }
    }

    /**
     * Requests the special unknown-app-sources permission, used to install packages. Only the
     * granted path calls the listener.
     */
    fun checkInstallPermission(activity: Activity, listener: PermissionCheckListener) {
        SoulPermission.getInstance().checkAndRequestPermission(Special.UNKNOWN_APP_SOURCES,
            object : SpecialPermissionListener {
                override fun onGranted(permission: Special) {
                    listener.onGranted()
                }

                // After the alert's confirm, the install-sources settings screen is opened for
                // this package with startActivityForResult. The outcome arrives in the activity's
                // onActivityResult under that request code, not through the listener.
                override fun onDenied(permission: Special) {
                    val tips = activity.getString(R.string.install_permission_tips)
                    showAlert(activity, tips, "去开启") {
                        activity.startActivityForResult(
                            Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:${activity.packageName}")
                            ), 56783
                        )
                    }
                }
            })
    }

    /**
     * On Android 13 and later this reads the POST_NOTIFICATIONS grant. Earlier versions read
     * whether the app's notifications are enabled.
     */
    private fun hasNotificationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    /**
     * With a null activity no dialog is built and the call does nothing. The callback runs when
     * the dialog's confirm button is pressed.
     */
    private fun showAlert(
        mActivity: Activity?, msg: String, confirmBtn: String, callback: OnAlertConfirm?
    ) {
        val mDialog = mActivity?.let {
            TipsDialog(it, msg, confirmBtn, callback)
        }
        if (mDialog != null && !mDialog.isShowing) {
            mDialog.show()
        }
    }
}
