/*
 * Checks, downloads and installs app updates by comparing semantic versions, starting a download
 * through ApkUpdateManager and relaying its progress to a caller, then opening the system
 * installer. checkForUpgrade starts a download and watches ApkUpdateManager.state until a terminal
 * phase, reporting each phase to a DownloadCallback. installApk and checkIsAndroidO read the
 * finished file from that same state. showAlert compares the cached server version with the
 * installed one and offers the dialog that leads into the install path.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Special
import com.qw.soul.permission.callbcak.SpecialPermissionListener
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.dialog.VersionDialog
import com.cyterio.inspectionkit.interfaces.DownloadCallback
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.semver.Version
import java.io.File
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object ApkUtil {
    const val INSTALL_PACKAGES_REQUEST_CODE = 56783
    /**
     * Maps each callback to the job currently relaying progress to it; weak keys let an entry
     * vanish once its callback is collected.
     */
    internal val observers = WeakHashMap<DownloadCallback, Job>()

    /**
     * 比較版本號
     * return 1 : 本地主/次版本落后
     *        2 ：仅修订版本落后
     *        3：无限制（已是最新）
     */
    fun checkVersion(version: String): Int {
        // Example: local 1.2.0 against 1.2.3 is older with equal major and minor, giving 2; local
        // 1.1.5 against 1.2.0 fails the minor check, giving 1; an equal or newer local version
        // gives 3.
        val localVersion = getLocalVersion()
        val currentVersion = Version.valueOf(version)
        return if (localVersion lessThan currentVersion) {
            // Reaching here means local is older, so major and minor at least as high implies only
            // the patch part is behind.
            if (localVersion.majorVersion >= currentVersion.majorVersion &&
                localVersion.minorVersion >= currentVersion.minorVersion
            )
                2
            else
                1
        } else
            3
    }

    /**
     * 获取本地版本号
     */
    fun getLocalVersion(): Version {
        // A missing package falls back to 1.0.0, so callers always receive a Version.
        val localVersion = try {
            val packageManager = BaseApp.mContext!!.packageManager
            val packageInfo = packageManager.getPackageInfo(BaseApp.mContext!!.packageName, 0)
            Version.valueOf(packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("apkUtil", e.message.toString())
            null
        }
        return localVersion ?: Version.valueOf("1.0.0")
    }

    /**
     * 检测升级
     * @param callback 进度回调参考
     */
    fun checkForUpgrade(
        ver: AppVersionInfo,
        callback: DownloadCallback? = null,
        checkComplete: (() -> Unit)? = null,
    ) {
        // Prefers the callback as lifecycle owner, so collection stops with it; otherwise uses the
        // current activity.
        val owner = callback as? LifecycleOwner
            ?: AppManager.get().currentActivity() as? LifecycleOwner
        // With no owner nothing is started, but checkComplete still runs so the caller is not left
        // waiting.
        if (owner == null) {
            checkComplete?.invoke()
            return
        }

        if (callback != null) {
            // Cancels any earlier relay for this callback so it never receives two progress
            // streams.
            observers.remove(callback)?.cancel()
        }
        // The returned key identifies this request; a state carrying another key means a newer
        // start replaced it.
        val key = ApkUpdateManager.start(ver, "manual")
        val context = owner.lifecycleScope.launch {
            try {
                callback?.onDownloadStart()
                // first keeps collecting while the predicate returns false and ends at the first
                // true, which is a key change, Ready, Failed or Cancelled.
                ApkUpdateManager.state.first { state ->
                    if (state.key != key) {
                        callback?.onError("更新目标已变化，请重试")
                        return@first true
                    }
                    when (state.phase) {
                        ApkUpdateManager.Phase.Checking -> callback?.onStatus("正在检查安装包…")
                        ApkUpdateManager.Phase.Verifying -> callback?.onStatus("正在校验安装包…")
                        ApkUpdateManager.Phase.Downloading -> {
                            // Known total gives a fraction, e.g. 512 of 1024 bytes reports 0.5;
                            // unknown total reports whole kilobytes, e.g. 2048 bytes shows 2 KB.
                            if (state.total > 0) callback?.onProcess(state.bytes.toFloat() / state.total)
                            else callback?.onStatus("已下载 ${state.bytes / 1024} KB")
                        }
                        ApkUpdateManager.Phase.Ready -> {
                            callback?.onSuccess(state.file?.absolutePath)
                            return@first true
                        }
                        ApkUpdateManager.Phase.Failed,
                        ApkUpdateManager.Phase.Cancelled -> {
                            callback?.onError(state.message)
                            return@first true
                        }
                        else -> Unit
                    }
                    false
                }
            } finally {
                // Runs on normal end and on cancellation, including when the lifecycle owner is
                // destroyed.
                checkComplete?.invoke()
            }
        }
        // Registers only a job still running, since a job that already finished has nothing left
        // to cancel.
        if (callback != null && context.isActive) {
            observers[callback] = context
            context.invokeOnCompletion {
                // Removes the entry only if it still points to this job, so a newer job registered
                // for the same callback stays tracked.
                if (observers[callback] === context) {
                    observers.remove(callback)
                }
            }
        }
    }

    /**
     * 安装APK
     */
    fun installApk(mContext: Context, requestedFile: File? = ApkUpdateManager.state.value.file) {
        val state = ApkUpdateManager.state.value
        // Installs only the exact file the manager marked Ready, rejecting a missing, non-regular
        // or outdated file.
        if (state.phase != ApkUpdateManager.Phase.Ready || requestedFile == null || !requestedFile.isFile || requestedFile != state.file) {
            ToastUtil.showShort("安装包不存在或尚未校验完成，请重新更新")
            return
        }
        // From Android 8.0 the app itself must be allowed to install packages, otherwise the
        // installer would refuse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.packageManager.canRequestPackageInstalls()) {
            ToastUtil.showShort("请先允许安装未知来源应用，再点击安装")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Must match a FileProvider authority declared for this package or getUriForFile
            // throws, which the catch turns into a toast.
            val authority = "${mContext.packageName}.fileProvider"
            // Android 7.0 and later need a content URI with a read grant; older versions accept a
            // plain file URI.
            val data = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(mContext, authority, requestedFile)
            } else {
                Uri.fromFile(requestedFile)
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            mContext.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showShort("无法打开安装程序，请检查安装权限后重试")
        }
    }

    /**
     * 检测是否有安装权限,解决Android 8.0未知来源应用安装
     */
    fun checkIsAndroidO(mContext: Activity) {
        // The file is read once here, and the later callbacks install this same file.
        val file = ApkUpdateManager.state.value.file
        if (file == null || !file.isFile) {
            ToastUtil.showShort("安装包不存在，请重新更新")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SoulPermission.getInstance()
                .checkAndRequestPermission(
                    Special.UNKNOWN_APP_SOURCES,
                    object : SpecialPermissionListener {
                        override fun onGranted(permission: Special) {
                            installApk(mContext, file)
                        }

                        override fun onDenied(permission: Special) {
                            // After the user returns from settings the permission is checked
                            // again, and the install proceeds only if it was granted.
                            SoulPermission.getInstance().goApplicationSettings { intent ->
                                if (mContext.packageManager.canRequestPackageInstalls()) {
                                    installApk(mContext, file)
                                } else {
                                    ToastUtil.showShort("未获得安装权限，请授权后重试")
                                }
                            }
                        }
                    }
                )
        } else {
            installApk(mContext, file)
        }
    }

    /**
     * 是否显示更新弹窗
     *
     * @param isForce 是否是强制更新
     */
    fun showAlert(activity: WeakReference<Activity>, isForce: Boolean = false) {
        // Passes 1 for a forced update and 2 for an optional one to VersionDialog.
        val mode = if (isForce) 1 else 2
        activity.get()?.let { a ->
            UserCache.getCache().version?.let { version ->
                val ver = Version.valueOf(version.version)
                // Only a cached server version newer than the installed one opens the dialog.
                if (ver greaterThan getLocalVersion()) {
                    val dialog =
                        VersionDialog(a, version.changeLogContents, mode,
                            object : VersionDialog.OnBtnClickListener {
                                override fun onDialogBtnClick(v: View) {
                                    when (v.id) {
                                        R.id.cancelBtn -> {
                                            // One bundle identifier records its skipped version
                                            // under a separate key and posts an event; every other
                                            // app uses the general ignore key.
                                            if (version.bundleIdentifier == "com.eucleia.tabscanzc") {
                                                RxBus.getDefault().post(EventType.TYPE_IGNOR_OBD_UPDATE)
                                                //忽略OBDV
                                                SPUtil.putObject(SPUtil.IGNORE_OBD_V, version.version)
                                            } else {
                                                //忽略版本
                                                SPUtil.putObject(SPUtil.IGNORE_VERSION, version.version)
                                            }

                                        }
                                        R.id.confirmBtn->{
                                            checkIsAndroidO(a)
                                        }
                                    }
                                }

                            })
                    dialog.show()
                }
            }
        }


    }
}
