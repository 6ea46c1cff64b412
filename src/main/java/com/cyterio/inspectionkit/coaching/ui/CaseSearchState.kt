package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard

/** Sealed UI state for search, same shape as [CaseListState]. */
sealed interface CaseSearchState {
    data object Loading : CaseSearchState
    data class Ready(
        val cases: List<CoachingCaseCard>,
        val total: Int,
        /** The append-more row's sub-state; defaults to [CaseSearchMore.Idle]. */
        val more: CaseSearchMore = CaseSearchMore.Idle,
    ) : CaseSearchState

    /**
     * Failed holds no cases; a failed further page is reported through Ready.more instead.
     */
    data object Failed : CaseSearchState
}
