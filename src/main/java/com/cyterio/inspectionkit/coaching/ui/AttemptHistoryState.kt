package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView

/** 尝试历史列表状态。 */
data class AttemptHistoryState(
    val attempts: List<CoachingAttemptView>? = null,
    val failed: Boolean = false,
    val pageFailed: Boolean = false,
    val loadingMore: Boolean = false,
    /** The last page has loaded: the list shows its end note. */
    val footer: Boolean = false,
)
