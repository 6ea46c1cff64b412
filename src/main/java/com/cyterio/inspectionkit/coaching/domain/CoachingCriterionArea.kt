package com.cyterio.inspectionkit.coaching.domain

/** A criterion area with its evaluation criteria. */
data class CoachingCriterionArea(
    val slug: String,
    val name: String,
    val criteria: List<CoachingNamedItem>
)
