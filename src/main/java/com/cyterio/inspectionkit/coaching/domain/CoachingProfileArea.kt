/*
 * Per-area score row; the parser leaves score null when absent.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingProfileArea(
    val area: String,
    val name: String,
    val score: Int?,
    val attempts: Int,
)
