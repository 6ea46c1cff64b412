/*
 * Holds a list of draft summaries plus an optional next draft id, null by default.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftReviewListResultDto(
    val rows: List<ApdmReplyDraftReviewSummaryDto>,
    val nextAfterDraftId: String? = null,
)
