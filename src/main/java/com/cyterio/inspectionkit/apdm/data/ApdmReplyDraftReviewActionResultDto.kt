/*
 * Carries only the draft id that a review action returns.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftReviewActionResultDto(
    val draftId: String,
)
