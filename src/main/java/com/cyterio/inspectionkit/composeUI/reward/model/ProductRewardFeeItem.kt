/*
 * Holds one reward fee with its amounts, approval state and logs; every field has a default, so it
 * can be built without arguments.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardFeeItem(
    val id: String = "",
    val type: String = "",
    val amount: Long = 0L,
    val serviceAgentDistributedAmount: Long = 0L,
    val status: String? = null,
    val approvalStatus: String? = null,
    val approvalRemark: String? = null,
    val approvalLogs: List<ProductRewardApprovalLog> = emptyList()
)
