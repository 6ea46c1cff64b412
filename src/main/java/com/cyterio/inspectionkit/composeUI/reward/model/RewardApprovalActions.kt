/*
 * String action names for accepting, rejecting or revoking a reward.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

object RewardApprovalActions {
    const val Accept = "accept"
    const val Reject = "reject"
    const val Revoke = "revoke"
}
