/*
 * String codes for how a coaching conversation ends, in three groups separated by blank lines. As
 * plain strings, they compare by value, and no type check limits which codes are used.
 */
package com.cyterio.inspectionkit.coaching.domain

/** Structured conversation endings. */
object CoachingEnding {
    const val Resolution = "resolution"
    const val Undecided = "undecided"
    const val Escalation = "escalation"
    const val CustomerLeft = "customer_left"

    const val Purchase = "purchase"
    const val Booking = "booking"
    const val FurtherAssessment = "further_assessment"
    const val InformedRefusal = "informed_refusal"

    const val WorkAuthorized = "work_authorized"
    const val NoFurtherContact = "no_further_contact"
    const val AgreedFollowUp = "agreed_follow_up"
}
