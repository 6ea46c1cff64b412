package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup

/** 活动奖励列表的 item key：订单号加首个奖励 id。 */
private val CampaignRewardListKey: (Int, CampaignRewardOrderGroup) -> Any = { _, group -> "${group.orderNo}:${group.rewards.firstOrNull()?.id}" }
