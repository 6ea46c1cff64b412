/*
 * String codes for a drill attempt's verdict, kept as plain string constants rather than an enum.
 */
package com.cyterio.inspectionkit.coaching.domain

/** Verdict for a drill attempt. */
object CoachingDrillResult {
    const val Demonstrated = "demonstrated"
    const val PartiallyDemonstrated = "partially_demonstrated"
    const val Missed = "missed"
    const val CriticalError = "critical_error"
    const val TurnLimitReached = "turn_limit_reached"
}
