/*
 * Ties one criterion reference to its name, area and anchor string.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingObservedCriterion(
    val criterionRef: String,
    val name: String,
    val area: String,
    val anchor: String,
)
