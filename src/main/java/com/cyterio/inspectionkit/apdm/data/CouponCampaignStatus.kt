/*
 * Coupon campaign status values as string constants.
 */
package com.cyterio.inspectionkit.apdm.data

object CouponCampaignStatus {
    const val Draft = "draft"
    const val Scheduled = "scheduled"
    const val Active = "active"
    const val Paused = "paused"
    const val Ended = "ended"
    /**
     * Contains all five constants, so a string can be checked with contains.
     */
    val all = setOf(Draft, Scheduled, Active, Paused, Ended)
}
