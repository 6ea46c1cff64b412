package com.cyterio.inspectionkit.coaching.domain

/**
 * The detail of a case.
 */
data class CoachingCaseDetail(
    val card: CoachingCaseCard,
    val additionalCategories: List<CoachingNamedItem>,
    val traineeRoles: List<String>,
    val channels: List<String>,
    val objective: String,
    // What the trainee knows at the outset of the case.
    val initiallyKnown: List<String>,
    val criteria: List<CoachingNamedItem>,
    val related: List<CoachingCaseCard>,
    // The total count of related cases, which may exceed the length of `related`.
    val relatedTotal: Int,
)
