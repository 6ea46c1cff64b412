/*
 * Forwards successful download states, with their file path, to the activity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.view_model.DownloadState
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollector(private val activity: MainActivity) : FlowCollector<DownloadState> {

    override suspend fun emit(downloadState: DownloadState) {
        // Any other state is dropped without calling the activity.
        if (downloadState is DownloadState.Success) {
            activity.onDownloadSuccess(downloadState.path)
        }
    }
}
