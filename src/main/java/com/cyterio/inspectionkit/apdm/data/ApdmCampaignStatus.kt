/*
 * Names six campaign status strings as constants; all holds exactly these six, for membership
 * checks.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmCampaignStatus {
    const val Draft = "draft"
    const val Scheduled = "scheduled"
    const val Reaching = "reaching"
    const val Paused = "paused"
    const val Reached = "reached"
    const val Ended = "ended"

    val all = setOf(Draft, Scheduled, Reaching, Paused, Reached, Ended)
}
