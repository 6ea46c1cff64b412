/*
 * Holds one image or video attachment for display, with optional size, duration and progress.
 */
package com.cyterio.inspectionkit.view_model

data class ChatConversationMediaItem(
    val url: String,
    val coverUrl: String? = null,
    val isVideo: Boolean = false,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    val progress: Float? = null,
    val progressLabel: String? = null,
)
