/*
 * Lowercase string constants naming the five reward states, for use wherever a status string is
 * compared.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

object RewardStatuses {
    const val Pending = "pending"
    const val Accepted = "accepted"
    const val Rejected = "rejected"
    const val Revoked = "revoked"
    const val Resolved = "resolved"
}
