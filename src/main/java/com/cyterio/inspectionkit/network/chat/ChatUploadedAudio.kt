/*
 * Immutable record of an uploaded audio clip: URL, type, optional filename, size and duration.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatUploadedAudio(
    val url: String,
    val mimeType: String,
    val filename: String?,
    val sizeInBytes: Int,
    val durationMs: Long
)
