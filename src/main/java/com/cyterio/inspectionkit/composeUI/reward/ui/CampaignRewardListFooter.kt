/*
 * Draws the campaign reward list's closing footer inside a lazy list item by passing the page's
 * loading-more and has-more flags to RewardListFooter.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardPageState

@Composable
private fun LazyItemScope.CampaignRewardListFooter(page: RewardPageState<CampaignRewardOrderGroup>) {
    RewardListFooter(loading = page.loadingMore, hasMore = page.hasMore)
}
