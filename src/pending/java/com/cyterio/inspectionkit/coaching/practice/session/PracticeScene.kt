package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingLiveArea
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeCustomer
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine

/**
 * As a data class, equality and copy cover every field, including the transcript and area lists,
 * so two scenes differing in any single field compare unequal.
 */
data class PracticeScene(
    val target: PracticeTarget,
    val title: String,
    val channel: String,
    val customer: CoachingPracticeCustomer,
    val exam: Boolean,
    val format: String,
    val difficulty: Int?,
    val goal: String?,
    val openingTask: String?,
    val maxLines: Int,
    val expectedLines: Int,
    val usedLines: Int,
    val transcript: List<CoachingPracticeLine>,
    val mood: String?,
    val areas: List<CoachingLiveArea>,
    val end: CoachingPracticeEnd?,
    val fixedHint: String?,
    val openingAudio: List<CoachingPracticeAudio>,
)
