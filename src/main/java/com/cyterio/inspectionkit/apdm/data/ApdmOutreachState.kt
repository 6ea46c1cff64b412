package com.cyterio.inspectionkit.apdm.data

// ===== Outreach states =====

/**
 * The wire outreach-state values, held as plain strings.
 */
object ApdmOutreachState {
    /**
     * Values must match the wire strings exactly; any state added here must also be added to all
     * below.
     */
    const val Pending = "pending"
    const val Reached = "reached"
    const val Replied = "replied"
    const val Engaged = "engaged"
    const val NoResponse = "no_response"
    const val NotInterested = "not_interested"
    const val DoNotContact = "do_not_contact"
    const val Converted = "converted"

    /** Every known outreach state. */
    val all = setOf(Pending, Reached, Replied, Engaged, NoResponse, NotInterested, DoNotContact, Converted)
}
