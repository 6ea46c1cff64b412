/*
 * Immutable UI state for reviewing a reply draft: the loaded detail, busy and failure flags, and
 * any completed review action.
 */
package com.cyterio.inspectionkit.apdm.ui.review

import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewDetailResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction

/**
 * The defaults give an idle state with no detail loaded and no action completed.
 */
data class ApdmDraftReviewState(
    val detail: ApdmReplyDraftReviewDetailResultDto? = null,
    val busy: Boolean = false,
    val failed: Boolean = false,
    val completed: ApdmReviewAction? = null
)
