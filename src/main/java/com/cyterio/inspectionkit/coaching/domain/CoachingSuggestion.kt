package com.cyterio.inspectionkit.coaching.domain

/**
 * A practice suggestion: a case, the suggested difficulty level and an optional reason.
 */
data class CoachingSuggestion(
    val case: CoachingCaseCard,
    val difficulty: Int,
    val reason: CoachingSuggestionReason?,
)
