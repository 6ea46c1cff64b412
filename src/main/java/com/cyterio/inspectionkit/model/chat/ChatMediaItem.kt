/*
 * Describes one media attachment; only kind and url are non-null, other fields optional.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMediaItem(
    val kind: String = "",
    val url: String = "",
    val coverUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
)
