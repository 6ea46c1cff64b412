/*
 * Per-media upload callback that writes each reported progress value into that media's
 * uploadProgress state.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.UIMedia

/**
 * 单张媒体上传时把进度 mirror 到 [media.uploadProgress] 的回调。
 */
internal class UploadOneProgress(private val media: UIMedia) : Function1<Float, Unit> {
    override fun invoke(progress: Float) {
        media.uploadProgress.floatValue = progress
    }
}
