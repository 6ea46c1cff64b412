package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.AgentConfig

import kotlinx.coroutines.CoroutineScope

class DownloadLauncherIconRequest(
    private val viewModel: ApkViewModel,
    private val config: AgentConfig
) {
    /**
     * Needs a non-null launchImageUrl; a null URL throws before any request.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        viewModel.downloadService.downloadFile(config.launchImageUrl!!)
}
