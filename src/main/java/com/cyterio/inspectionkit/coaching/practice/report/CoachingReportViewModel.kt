/*
 * Binds one attempt's repository calls to a report controller and a practice-again controller,
 * both launched in the view model's scope, and starts loading the report when the view model is
 * created.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.ui.coachingRepository

internal class CoachingReportViewModel(
    attemptId: String,
    repository: CoachingRepository = coachingRepository,
) : ViewModel() {
    val report = PracticeReportController(
        viewModelScope,
        { repository.practiceReport(attemptId) },
        { repository.listReplays(attemptId) },
    )
    val again = PracticeAgainController(viewModelScope, { strict: String, levelUp: Boolean ->
        repository.practiceAgain(attemptId, strict, levelUp)
    })

    init {
        // Runs after both properties are initialized, so loading begins as soon as the view model
        // exists.
        report.reload()
    }
}
