/*
 * Reservation status strings as constants; NoShow has the same value as the NoShow transition
 * action.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object ReservationStatus {
    const val Pending = "pending"
    const val Confirmed = "confirmed"
    const val Arrived = "arrived"
    const val NoShow = "no_show"
    const val Cancelled = "cancelled"
    const val Converted = "converted"
}
