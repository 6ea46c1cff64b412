/*
 * Refers to a draft by id, together with its campaign and expected version.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftRefDto(
    val campaignId: String,
    val expectedVersion: Int,
    val draftId: String,
)
