package com.cyterio.inspectionkit.view_model

import kotlinx.coroutines.CoroutineScope

/**
 * Serves as the error callback of DownloadLauncherIconTask.
 */
class LauncherIconDownloadError {
    // A failed launcher icon download is ignored.
    suspend operator fun invoke(scope: CoroutineScope, e: Error) {

    }

}
