/*
 * Lists eight lead status codes as compile-time string constants. No order or allowed moves
 * between them are encoded here.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadStatus {
    const val Pending = "pending"
    const val Working = "working"
    const val Converted = "converted"
    const val Booked = "booked"
    const val Due = "due"
    const val Lost = "lost"
    const val Cancelled = "cancelled"
    const val Expired = "expired"
}
