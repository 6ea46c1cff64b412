/*
 * Holds one case's detail: the controller fetches that case in viewModelScope, so the work ends
 * when the ViewModel is cleared, and loading starts at construction.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.coaching.data.CoachingRepository

internal class CoachingCaseViewModel(
    caseId: String,
    repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    val detail = CaseDetailController(viewModelScope) { repository.case(caseId) }

    init { detail.reload() }
}
