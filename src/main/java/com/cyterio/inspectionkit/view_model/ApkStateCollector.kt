package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.ApkUpdateManager
import kotlinx.coroutines.flow.FlowCollector

class ApkStateCollector(
    private val viewModel: ApkViewModel
) : FlowCollector<ApkUpdateManager.State> {

    override suspend fun emit(value: ApkUpdateManager.State) {
        viewModel._apkDownloadState.value = when (value.phase) {

            ApkUpdateManager.Phase.Idle,
            ApkUpdateManager.Phase.Cancelled ->
                DownloadState.Idle

            ApkUpdateManager.Phase.Failed ->
                DownloadState.Error(value.message)

            ApkUpdateManager.Phase.Ready -> {
                // This path is kept in a separate field, so it is still there after the state
                // moves on.
                viewModel.apkDownloadPath = value.file?.absolutePath
                DownloadState.Success(value.file!!.absolutePath)
            }

            else -> {
                // Progress runs from 0 to 1; for example, 512 of 2048 bytes gives 0.25, and a zero
                // total reports 0.
                val progress =
                    if (value.total > 0)
                        value.bytes.toFloat() / value.total
                    else 0f

                DownloadState.Downloading(progress)
            }
        }
    }
}
