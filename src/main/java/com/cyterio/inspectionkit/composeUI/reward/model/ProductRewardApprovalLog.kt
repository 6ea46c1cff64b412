package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * 单品奖励审批日志.
 */
data class ProductRewardApprovalLog(
    val id: String = "",
    val approvalResult: String? = null,
    val remark: String? = null,
    val createdAt: String? = null,
)
