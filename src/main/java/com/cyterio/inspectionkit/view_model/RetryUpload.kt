/*
 * Marks the media as uploading again, then hands it to the view model's retrying upload.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus

internal suspend fun retryUpload(media: UIMedia, model: UploadViewModel) {
    media.status.value = UploadStatus.Uploading
    model.uploadOneWithRetry(media)
}
