/*
 * Gathers an opened practice attempt's setup, customer, opening, turn data, transcript and areas
 * into one value.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeOpened(
    val attemptId: String,
    val status: String,
    val exam: Boolean,
    val format: String,
    val difficulty: Int,
    val title: String,
    val channel: String,
    val customer: CoachingPracticeCustomer,
    val opening: CoachingPracticeOpening,
    val drillGoal: String?,
    val turns: CoachingPracticeTurns,
    val transcript: List<CoachingPracticeLine>,
    val mood: String?,
    val areas: List<CoachingLiveArea>,
    val end: CoachingPracticeEnd?,
    val openingAudio: List<CoachingPracticeAudio>?,
)
