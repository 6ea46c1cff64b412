/*
 * Turns loadMoreCustomers into a no-argument callback that composables can take.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal class LoadMoreCustomersHandler(
    private val viewModel: ApdmCampaignDetailViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadMoreCustomers()
}
