package com.cyterio.inspectionkit.coaching.practice.domain

import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion

/**
 * What the report screen needs.
 */
data class CoachingPracticeReportView(
    val attemptId: String,
    val status: String,
    val exam: Boolean,                  // THIS attempt is an exam
    val format: String,
    val difficulty: Int,
    val title: String,
    val channel: String,
    val customer: CoachingPracticeCustomer,
    val variationLabel: String,
    val end: CoachingPracticeEnd,
    val outcome: String?,
    val stars: Int?,
    val previousBest: Int?,
    val criticalErrors: List<CoachingReportCriticalErrorView>,
    val areas: List<CoachingLiveArea>,
    val previousAreas: List<CoachingLiveArea>?,
    val criteria: List<CoachingReportCriterion>,
    val moments: List<CoachingReportMomentView>,
    val strengths: List<CoachingReportNoteView>,
    val missedOpportunities: List<CoachingReportNoteView>,
    val drillBetterLine: String?,
    val levelUp: Int?,
    val nextPractice: CoachingSuggestion?,
    val milestones: List<CoachingMilestoneView>,
    val transcript: List<CoachingPracticeLine>,
    /** Per-line voices of the transcript. */
    val voices: List<CoachingPracticeLineVoice> = emptyList(),
)
