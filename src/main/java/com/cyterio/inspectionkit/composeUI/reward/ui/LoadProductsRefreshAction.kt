/*
 * Function object that calls loadProducts(true) on its view model, where LoadProductsAction passes
 * no argument.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardHistoryViewModel

private class LoadProductsRefreshAction(
    private val viewModel: RewardHistoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadProducts(true)
    }
}
