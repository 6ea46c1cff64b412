package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * Inbound turn of a practice conversation.
 */
data class CoachingPracticeTurnRequest(
    val line: String,
    val afterHint: Boolean,
    val speak: Boolean,
    val voiceToken: String? = null,
)
