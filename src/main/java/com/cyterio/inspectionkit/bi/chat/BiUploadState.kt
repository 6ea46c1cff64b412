/*
 * Represents loading an upload as one of four states: loading, missing, failed, or ready with its
 * view.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiUploadView

sealed class BiUploadState {
    object Loading : BiUploadState()
    object Missing : BiUploadState()
    object Failed : BiUploadState()
    data class Ready(val view: BiUploadView) : BiUploadState()
}
