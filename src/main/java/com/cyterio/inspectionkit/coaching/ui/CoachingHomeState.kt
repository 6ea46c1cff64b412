package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion

/**
 * The coaching hub's read state: the day's suggestions plus the library
 * catalogue, and whether the read failed.
 */
data class CoachingHomeState(
    val suggestions: List<CoachingSuggestion>? = null,
    val catalogue: CoachingLibraryCatalogue? = null,
    val failed: Boolean = false,
)
