package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * 活动奖励查询参数.
 */
data class CampaignRewardSearchParams(
    val isShare: Boolean = false,
)
