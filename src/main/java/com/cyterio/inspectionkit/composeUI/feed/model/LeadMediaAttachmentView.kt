/*
 * Describes one media attachment. Every property has a default, so it builds without arguments,
 * and all but id, kind and url may be null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadMediaAttachmentView(
    val id: String = "",
    val kind: String = "",
    val url: String = "",
    val coverUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    val sizeInBytes: Long? = null,
    val mimeType: String? = null,
    val sortOrder: Int? = null,
)
