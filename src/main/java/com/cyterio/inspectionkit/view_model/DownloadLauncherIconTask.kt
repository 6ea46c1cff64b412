package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.ktx.requestDownload
import com.cyterio.inspectionkit.model.AgentConfig

import java.io.File

import kotlinx.coroutines.CoroutineScope

class DownloadLauncherIconTask(
    private val destFile: File,
    private val viewModel: ApkViewModel,
    private val config: AgentConfig
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Fetches the launch image into destFile; success saves its path, while errors are dropped
        // with no state change.
        requestDownload(
            DownloadLauncherIconRequest(viewModel, config)::invoke,
            destFile,
            success = SaveLauncherIconPath()::invoke,
            error = LauncherIconDownloadError()::invoke
        )
    }

}
