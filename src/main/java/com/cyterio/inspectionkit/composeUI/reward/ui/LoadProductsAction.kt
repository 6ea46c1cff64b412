/*
 * Function object that, on each call, runs loadProducts with no arguments on the view model it
 * holds.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardHistoryViewModel

private class LoadProductsAction(
    private val viewModel: RewardHistoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadProducts()
    }
}
