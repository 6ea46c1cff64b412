/*
 * Callback that asks the view model's card data to retry one card key.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

private class RetryCardAction(private val viewModel: BiDashboardViewModel, private val key: BiCardDataStore.Key) : () -> Unit {
    override fun invoke() = viewModel.cardData.retry(key)
}
