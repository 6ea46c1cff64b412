/*
 * Progress callback for cover uploads that ignores every reported value.
 */
package com.cyterio.inspectionkit.view_model

/**
 * 封面图上传的进度回调，不做任何处理。
 */
internal object UploadOneCoverProgress : Function1<Float, Unit> {
    override fun invoke(progress: Float) = Unit
}
