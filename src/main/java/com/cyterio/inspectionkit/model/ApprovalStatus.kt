/*
 * Names three approval status strings as compile-time constants.
 */
package com.cyterio.inspectionkit.model

object ApprovalStatus {
    const val pending = "pending"
    const val rejected = "rejected"
    const val accepted = "accepted"
}
