/*
 * The six draft status strings; all must list each constant, or a new status will be missing from
 * the set.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmDraftStatus {
    const val Pending = "pending"
    const val Approved = "approved"
    const val Sent = "sent"
    const val Discarded = "discarded"
    const val Expired = "expired"
    const val Failed = "failed"

    val all = setOf(Pending, Approved, Sent, Discarded, Expired, Failed)
}
