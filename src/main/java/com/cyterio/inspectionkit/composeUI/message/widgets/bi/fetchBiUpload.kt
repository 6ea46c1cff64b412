/*
 * Suspends until the repository returns the upload view for one id. Any error reaches the caller
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiUploadView

internal suspend fun fetchBiUpload(repository: BiRepository, uploadId: String): BiUploadView =
    repository.upload(uploadId)
