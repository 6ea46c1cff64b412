/*
 * Wraps a RewardHistoryViewModel in a no-argument function object whose every call runs
 * loadCampaigns with no arguments.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardHistoryViewModel

private class LoadCampaignsAction(
    private val viewModel: RewardHistoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadCampaigns()
    }
}
