/*
 * Milestone kinds are kept as plain string constants rather than an enum. Callers compare raw
 * strings against these values, and nothing here stops a field from holding any other string.
 */
package com.cyterio.inspectionkit.coaching.domain

/** 里程碑类型的取值。 */
object CoachingMilestoneKind {
    const val CriticalErrorAvoided = "critical_error_avoided"
    const val FirstThreeStars = "first_three_stars"
    const val FirstThreeStarsAdvanced = "first_three_stars_advanced"
    const val FirstThreeStarsExpert = "first_three_stars_expert"
    const val AreaEighty = "area_80"
    const val AreaSixty = "area_60"
    const val CaseImproved = "case_improved"
    const val FirstPractice = "first_practice"
    const val FiveInAWeek = "five_in_a_week"
}
