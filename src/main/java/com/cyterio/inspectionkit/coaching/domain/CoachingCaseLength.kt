/*
 * Holds the three string constants that name a case's length.
 */
package com.cyterio.inspectionkit.coaching.domain

/**
 * A case's length.
 */
object CoachingCaseLength {
    const val Short = "short"
    const val Medium = "medium"
    const val Long = "long"
}
