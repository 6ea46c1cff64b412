/*
 * Describes one media attachment by kind and url; the cover, dimensions, duration, size and MIME
 * type are optional and default to null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadMediaAttachmentInput(
    val kind: String,
    val url: String,
    val coverUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    val sizeInBytes: Long? = null,
    val mimeType: String? = null,
)
