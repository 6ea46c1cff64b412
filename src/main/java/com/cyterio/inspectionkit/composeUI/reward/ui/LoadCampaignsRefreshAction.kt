/*
 * Function object that calls loadCampaigns(true) on the view model it holds, where
 * LoadCampaignsAction passes no argument.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardHistoryViewModel

private class LoadCampaignsRefreshAction(
    private val viewModel: RewardHistoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadCampaigns(true)
    }
}
