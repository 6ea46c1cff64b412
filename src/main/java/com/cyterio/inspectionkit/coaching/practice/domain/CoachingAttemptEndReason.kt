/*
 * Four end reasons as const strings, which compile into callers as literals.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

/** 会话结束原因。 */
object CoachingAttemptEndReason {
    const val TurnLimit = "turn_limit"
    const val Concluded = "concluded"
    const val Left = "left"
    const val Stopped = "stopped"
}
