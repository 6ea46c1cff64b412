/*
 * Bundles the reward search filters with a paging cursor and page size for one reward query.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class CampaignRewardSearchRequest(
    val params: CampaignRewardSearchParams,
    val nextKey: String? = null,
    val limit: Int = 10,
)
