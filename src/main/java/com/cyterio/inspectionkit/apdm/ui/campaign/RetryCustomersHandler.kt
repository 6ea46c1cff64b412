/*
 * Turns retryCustomers into a no-argument callback for a retry action.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal class RetryCustomersHandler(
    private val viewModel: ApdmCampaignDetailViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.retryCustomers()
}
