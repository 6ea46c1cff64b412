/*
 * Waits until the started check settles and shows a tip only if the same key reached Downloading.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.utils.ApkUpdateManager
import kotlinx.coroutines.flow.first

internal suspend fun notifyIfDownloadStarted(started: ApkUpdateManager.State) {
    // Resumes on a key change or once the phase leaves Checking.
    val current = ApkUpdateManager.state.first {
        it.key != started.key || it.phase != ApkUpdateManager.Phase.Checking
    }
    if (current.key == started.key && current.phase == ApkUpdateManager.Phase.Downloading) {
        GlobalDialogManager.showCountdownTips("发现新版本，已开始后台下载，下载完成后会提示安装")
    }
}
