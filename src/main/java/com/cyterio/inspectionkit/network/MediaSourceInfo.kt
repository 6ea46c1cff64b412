package com.cyterio.inspectionkit.network

/**
 * Result of inspecting a local media source.
 */
data class MediaSourceInfo(
    val source: String,
    val displayName: String,
    val mimeType: String?,
    val size: Long,
    val readable: Boolean,
)
