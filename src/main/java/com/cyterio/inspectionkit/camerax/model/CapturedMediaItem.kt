package com.cyterio.inspectionkit.camerax.model

/**
 * One capture of a continuous series; source is a file path or a content uri.
 */
sealed class CapturedMediaItem {
    abstract val id: String
    abstract val source: String
    /** A ready thumbnail; null means the preview makes one from the source. */
    open val thumbnailSource: String? = null

    data class Photo(override val id: String, override val source: String) : CapturedMediaItem()

    data class Video(
        override val id: String,
        override val source: String,
        val durationMs: Long? = null
    ) : CapturedMediaItem()
}
