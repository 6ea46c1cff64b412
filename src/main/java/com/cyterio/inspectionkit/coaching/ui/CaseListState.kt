package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard

/**
 * Sealed UI state of the case list; the screen renders the state it is handed.
 */
sealed interface CaseListState {
    data object Loading : CaseListState
    /**
     * An empty list is still Ready; Failed carries no error detail.
     */
    data class Ready(val cases: List<CoachingCaseCard>) : CaseListState
    data object Failed : CaseListState
}
