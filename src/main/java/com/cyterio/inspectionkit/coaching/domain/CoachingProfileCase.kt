/*
 * Per-case best-result row; the parser clamps bestStars to 0..3.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingProfileCase(
    val caseId: String,
    val title: String,
    val difficulty: Int,
    val bestStars: Int,
    val practices: Int,
)
