/*
 * Immutable screen state holding a share flag plus separate paging state for product records and
 * campaign order groups; it defaults to false and empty RewardPageState values.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord

data class RewardHistoryUiState(
    val isShare: Boolean = false,
    val product: RewardPageState<ProductRewardRecord> = RewardPageState(),
    val campaign: RewardPageState<CampaignRewardOrderGroup> = RewardPageState(),
)
