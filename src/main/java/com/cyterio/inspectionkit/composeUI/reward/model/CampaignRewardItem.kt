package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * 活动单品奖励.
 */
data class CampaignRewardItem(
    val id: String = "",
    val campaignId: String = "",
    val campaignName: String? = null,
    val actorRole: String? = null,
    val amount: Long = 0,
    val settled: Boolean = false,
    val createdAt: String? = null,
)
