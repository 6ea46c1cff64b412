/*
 * String constants for attempt status values. CoachingAttemptView.status is a plain String that
 * can hold any of them.
 */
package com.cyterio.inspectionkit.coaching.domain

object CoachingAttemptStatus {
    const val Ready = "ready"
    const val Active = "active"
    const val Ended = "ended"
    const val Assessed = "assessed"
    const val Abandoned = "abandoned"
    const val AssessmentFailed = "assessment_failed"
}
