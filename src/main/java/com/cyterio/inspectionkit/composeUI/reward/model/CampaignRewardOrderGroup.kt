package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * 按工单分组的活动奖励.
 */
data class CampaignRewardOrderGroup(
    val orderId: String = "",
    val orderNo: String = "",
    val licensePlateNo: String? = null,
    val vehicleName: String? = null,
    val vehicleBrandName: String? = null,
    val orderCreatedAt: String? = null,
    val orderFinishedAt: String? = null,
    val rewardedAt: String? = null,
    val rewards: List<CampaignRewardItem> = emptyList(),
)
