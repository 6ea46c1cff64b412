/*
 * String codes for accepting, rejecting or revoking an approval.
 */
package com.cyterio.inspectionkit.model

object ApprovalAction {
    const val Accept = "accept"
    const val Reject = "reject"
    const val Revoke = "revoke"
}
