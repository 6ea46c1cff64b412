/*
 * The practice report screen's three states, starting in Reviewing and moving to Ready or Failed.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeReportView
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary

internal sealed interface PracticeReportState {
    data object Reviewing : PracticeReportState
    /**
     * replays may be empty when their lookup failed.
     */
    data class Ready(val report: CoachingPracticeReportView, val replays: List<CoachingReplaySummary>) : PracticeReportState
    data object Failed : PracticeReportState
}
