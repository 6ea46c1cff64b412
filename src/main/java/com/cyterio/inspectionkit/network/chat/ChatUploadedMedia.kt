/*
 * Immutable record of an uploaded image or video, with an optional cover URL and a video flag.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatUploadedMedia(
    val url: String,
    val coverUrl: String?,
    val mimeType: String,
    val filename: String?,
    val sizeInBytes: Int,
    val isVideo: Boolean
)
