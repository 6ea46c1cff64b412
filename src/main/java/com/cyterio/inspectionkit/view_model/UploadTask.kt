/*
 * Uploads one media item. A video that is not yet compressed is first compressed while holding the
 * transcode limiter, and a failed compression marks the item Failed without uploading. The upload
 * runs while holding the upload limiter with maxRetry 2. Each limiter is released in a finally
 * block, even when its step throws.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus

internal suspend fun uploadTask(media: UIMedia, model: UploadViewModel) {
    if (media.isVideo() && !media.compressed) {
        model.videoTranscodeLimiter.acquire()

        val compressionSuccess = try {
            model.compressVideo(media)
        } finally {
            model.videoTranscodeLimiter.release()
        }

        if (!compressionSuccess) {
            media.status.value = UploadStatus.Failed
            return
        }
    }
    model.uploadLimiter.acquire()
    try {
        media.status.value = UploadStatus.Uploading

        model.uploadOneWithRetry(
            media = media,
            maxRetry = 2
        )
    } finally {
        model.uploadLimiter.release()
    }
}
