/*
 * String constants naming three item statuses, matched by their exact values.
 */
package com.cyterio.inspectionkit.model

object ItemStatus {

    /** 待审批 */
    const val AwaitingApproval = "awaiting_approval"
    /** 审批完成 */
    const val ApprovalFinished = "approval_finished"
    /** 处理完成 */
    const val Resolved = "resolved"
}
