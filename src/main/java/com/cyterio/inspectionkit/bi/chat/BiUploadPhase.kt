/*
 * Closed set of upload-result step states; only Failed carries data.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiUploadFailure

/** 上传结果环段的阶段。 */
sealed class BiUploadPhase {
    object Reading : BiUploadPhase()
    object Sheets : BiUploadPhase()
    object Expired : BiUploadPhase()
    object Sections : BiUploadPhase()
    object Duplicate : BiUploadPhase()
    /**
     * Failure is nullable, so a failed phase may lack a known cause.
     */
    data class Failed(val failure: BiUploadFailure?) : BiUploadPhase()
    object Deleted : BiUploadPhase()
}
