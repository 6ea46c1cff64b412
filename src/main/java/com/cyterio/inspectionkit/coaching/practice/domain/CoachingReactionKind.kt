/*
 * String constants naming reaction kinds, kept as plain text rather than an enum.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

object CoachingReactionKind {
    const val Strong = "strong"
    const val Slip = "slip"
    const val Turnaround = "turnaround"
    const val CriticalError = "critical_error"
}
