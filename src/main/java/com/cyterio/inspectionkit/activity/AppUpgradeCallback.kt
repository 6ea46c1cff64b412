/*
 * Turns a finished download into one ApkUtil follow-up chosen by the version's update type, and
 * ignores start and progress events. CheckUpgradeAction builds it with the same version it asks
 * ApkUtil to check.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.interfaces.DownloadCallback
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.types.AppVersionUpdateType
import com.cyterio.inspectionkit.utils.ApkUtil
import java.lang.ref.WeakReference

class AppUpgradeCallback(private val version: AppVersionInfo, private val activity: MainActivity) : DownloadCallback {
    override fun onSuccess(path: String) {
        // metadata may be null, in which case fromCode receives null; the downloaded path is not
        // used.
        when (AppVersionUpdateType.fromCode(version.metadata?.updateType)) {
            AppVersionUpdateType.Force -> ApkUtil.showAlert(WeakReference(activity), isForce = true)
            AppVersionUpdateType.Silent -> ApkUtil.checkIsAndroidO(activity)
            // A null result is handled like Optional and shows the non-forced alert; any other
            // value does nothing.
            AppVersionUpdateType.Optional, null -> ApkUtil.showAlert(WeakReference(activity))
            else -> Unit
        }
    }
    override fun onDownloadStart() = Unit
    override fun onProcess(process: Float) = Unit
}
