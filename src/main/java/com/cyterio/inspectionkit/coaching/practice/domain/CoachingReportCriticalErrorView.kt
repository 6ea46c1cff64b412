/*
 * Immutable record of one critical error; only its turn and quote may be null.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingReportCriticalErrorView(
    val criticalError: String,
    val turn: Int?,
    val quote: String?,
    val why: String,
    val instead: String,
)
