/*
 * Shows the installed version and a change log read from the app assets, asks ApkViewModel for the
 * latest release, and offers an upgrade when that release qualifies. appVersionState is collected
 * in lifecycleScope, and each Success goes to updateVersionInfo, which checks the package name,
 * the semantic version and AppVersionUpdatePolicy before it stores latestVersion and shows the
 * upgrade button. The upgrade button and the dialog's retry pass latestVersion and this activity
 * to ApkUtil.checkForUpgrade, and the activity's DownloadCallback methods drive DownloadApkDialog.
 * updateRequested marks that the user asked for an update; it is kept across recreation through
 * the saved instance state and cleared on success, on error, or when no newer version is accepted.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityVersionBinding
import com.cyterio.inspectionkit.dialog.DownloadApkDialog
import com.cyterio.inspectionkit.dialog.VersionDialog
import com.cyterio.inspectionkit.interfaces.DownloadCallback
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.AppVersionUpdatePolicy
import com.cyterio.inspectionkit.model.types.AppVersionUpdateType
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.AppVersionUpdateContextProvider
import com.cyterio.inspectionkit.utils.semver.Version
import com.cyterio.inspectionkit.view_model.ApkState
import com.cyterio.inspectionkit.view_model.ApkViewModel
import kotlinx.coroutines.launch

class VersionActivity : VBaseActivity(),
    OnAlertConfirm, View.OnClickListener, DownloadCallback {

    private lateinit var binding: ActivityVersionBinding
    private var dialog: DownloadApkDialog? = null
    private var vDialog: VersionDialog? = null
    private var latestVersion: AppVersionInfo? = null
    private var updateRequested = false
    private lateinit var apkViewModel: ApkViewModel

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        // With no saved Bundle the safe call yields null, and null == true gives false, so a fresh
        // start never resumes an update.
        updateRequested = onSaveInstance?.getBoolean("updateRequested") == true
        apkViewModel = ViewModelProvider(this).get(ApkViewModel::class.java)
        setRightText("本地日志", this)
        setTitle("版本更新")
        binding.versionName.text = "v${ApkUtil.getLocalVersion()}"
        collectVersionState()
        apkViewModel.getVersion()
        binding.upgradeBtn.delayClick {
            // Until updateVersionInfo has accepted a newer release, latestVersion is null and a
            // tap does nothing.
            latestVersion?.let {
                updateRequested = true
                ApkUtil.checkForUpgrade(it, this) {
                    hideLoading()
                }
            }
        }
        showLog()
    }

    private fun showLog() {
        val inputStream = resources.assets.open("version_log")
        val text = String(inputStream.readBytes(), Charsets.UTF_8)
        binding.versionLog.text = text
        inputStream.close()
    }

    override fun getRootView(): View {
        binding = ActivityVersionBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun collectVersionState() {
        lifecycleScope.launch {
            // Only Success and Error change the screen, and Loading is ignored. The Success
            // payload is cast to AppVersionInfo, so any other data type throws here.
            apkViewModel.appVersionState.collect { state ->
                when (state) {
                    is ApkState.Success<*> -> updateVersionInfo(state.data as AppVersionInfo)
                    is ApkState.Error -> showLatestVersionState()
                    else -> if (state is ApkState.Loading) Unit
                }
            }
        }
    }

    /**
     * A blank or missing version and any string that Version.valueOf cannot parse count as not
     * newer. For example, local 1.2.0 against "1.3.0" is newer, while "abc" throws inside
     * runCatching and gives false.
     */
    fun updateVersionInfo(latest: AppVersionInfo) {
        val versionName = latest.version?.takeIf { it.isNotBlank() }
        val ownedByCurrentApp = latest.bundleIdentifier == application.packageName
        val versionIsNewer = versionName?.let {
            runCatching { ApkUtil.getLocalVersion().lessThan(Version.valueOf(it)) }.getOrDefault(false)
        } ?: false

        if (ownedByCurrentApp && versionIsNewer && AppVersionUpdatePolicy.isEligible(
                latest.metadata,
                AppVersionUpdateContextProvider.current()
            )
        ) {
            latestVersion = latest
            binding.tips.text = "有新版本${latest.version}可更新"
            binding.upgradeBtn.visibility = View.VISIBLE
            // Resumes an update the user had started before the activity was recreated, this time
            // without the hideLoading callback.
            if (updateRequested) {
                ApkUtil.checkForUpgrade(latest, this)
            }
        } else {
            showLatestVersionState()
        }
    }

    /**
     * Clears the pending request and the stored release, so the upgrade button and retry become
     * no-ops.
     */
    fun showLatestVersionState() {
        updateRequested = false
        latestVersion = null
        binding.tips.text = "当前软件为最新版本"
        binding.upgradeBtn.visibility = View.GONE
    }

    private fun showAlert() {
        val latest = latestVersion ?: return
        val metadata = latest.metadata
        val updateType = AppVersionUpdateType.fromCode(metadata?.updateType)
        // VersionDialog gets 1 for a Force update and 2 for any other or unrecognised update type.
        val alertType = if (updateType == AppVersionUpdateType.Force) 1 else 2
        val changelog = latest.changeLogContents.orEmpty()
        vDialog = VersionDialog(mActivity, changelog, alertType,
            object : VersionDialog.OnBtnClickListener {
                override fun onDialogBtnClick(view: View) {
                    when (view.id) {
                        R.id.cancelBtn -> vDialog?.dismiss()
                        R.id.confirmBtn -> {
                            ApkUtil.checkIsAndroidO(mActivity)
                        }
                    }
                }
            })
        vDialog?.show()
    }

    override fun onConfirm() {
        ApkUtil.checkIsAndroidO(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result triggers an install only if the install permission is granted.
        if (resultCode != Activity.RESULT_OK && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    packageManager.canRequestPackageInstalls())
        ) return
        // Only results for request code 56783 install the downloaded package.
        if (requestCode == 56783) {
            ApkUtil.installApk(this)
        }
    }

    override fun onClick(view: View) {
        // Repeated fast taps are dropped before the view id is checked.
        if (isFastClick(view)) {
            return
        }

        when (view.id) {
            R.id.tvRight -> {
                HttpLogActivity.startActivity(mActivity)
            }
        }
    }

    override fun onDownloadStart() {
        // One dialog is created and then reused. onRetry is reassigned on every start so that it
        // captures the current activity state.
        if (dialog == null) {
            dialog = DownloadApkDialog(mActivity, this)
            dialog?.show()
        } else {
            dialog?.show()
        }
        dialog?.onRetry = {
            latestVersion?.let {
                updateRequested = true
                ApkUtil.checkForUpgrade(it, this)
            }
        }
        // Progress is reset to zero so a retry does not show the previous attempt's value.
        dialog?.updateProcess(0f)
        dialog?.showStatus("正在检查安装包…")
    }

    override fun onSuccess(path: String) {
        updateRequested = false
        dialog?.showReady()
        // Force and Optional (or an absent type) both close the progress dialog and ask the user
        // through VersionDialog. Silent skips the prompt and goes straight to
        // ApkUtil.checkIsAndroidO.
        when (AppVersionUpdateType.fromCode(latestVersion?.metadata?.updateType)) {
            AppVersionUpdateType.Force -> {
                dialog?.dismiss()
                showAlert()
            }
            AppVersionUpdateType.Silent -> {
                dialog?.dismiss()
                ApkUtil.checkIsAndroidO(this)
            }
            AppVersionUpdateType.Optional, null -> {
                dialog?.dismiss()
                showAlert()
            }
        }
    }

    override fun onProcess(process: Float) {
        dialog?.updateProcess(process)
    }

    override fun onStatus(message: String) {
        dialog?.showStatus(message)
    }

    override fun onError(message: String) {
        // The download dialog stays open and shows the error, so its retry action is still
        // available.
        updateRequested = false
        hideLoading()
        dialog?.showError(message)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in initView as the same key.
        outState.putBoolean("updateRequested", updateRequested)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before the activity is torn down so that no window outlives
        // it.
        dialog?.dismiss()
        vDialog?.dismiss()
        super.onDestroy()
    }
}
