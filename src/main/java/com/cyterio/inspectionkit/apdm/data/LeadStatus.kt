/*
 * Lead status values as string constants.
 */
package com.cyterio.inspectionkit.apdm.data

object LeadStatus {
    const val Pending = "pending"
    const val Due = "due"
    const val Working = "working"
    const val Booked = "booked"
    const val Converted = "converted"
    const val Lost = "lost"
    const val Cancelled = "cancelled"
    const val Expired = "expired"
    /**
     * Contains all eight statuses; a string outside this set matches none of the constants.
     */
    val all = setOf(Pending, Due, Working, Booked, Converted, Lost, Cancelled, Expired)
}
