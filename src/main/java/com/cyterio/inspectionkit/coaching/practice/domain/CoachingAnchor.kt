/*
 * Three anchor levels, held as plain string constants rather than an enum.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

object CoachingAnchor {
    const val Strong = "strong"
    const val Partial = "partial"
    const val Poor = "poor"
}
