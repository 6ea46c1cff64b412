package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewDetailResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReviewAction

/** Per-row review UI state: the loaded detail + review panel + in-flight / error. */
internal data class ApdmReviewUi(
    /** The initially loaded detail. */
    val detail: ApdmReplyDraftReviewDetailResultDto? = null,
    /** The latest detail. */
    val current: ApdmReplyDraftReviewDetailResultDto? = null,
    val busy: Boolean = false,
    val failed: Boolean = false,
    /** The review action that was completed, if any. */
    val completed: ApdmReviewAction? = null,
    /** True while the text edit panel is open. */
    val editing: Boolean = false,
    val text: String = "",
)
