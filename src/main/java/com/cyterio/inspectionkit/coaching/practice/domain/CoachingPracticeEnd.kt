/*
 * Holds how a practice attempt finished; ending and drillResult may be null.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeEnd(
    val status: String,
    val endReason: String,
    val ending: String?,
    val drillResult: String?,
)
