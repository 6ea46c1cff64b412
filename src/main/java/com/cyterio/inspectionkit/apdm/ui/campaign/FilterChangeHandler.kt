/*
 * Wraps setFilter as a plain (String) -> Unit callback for composables.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal class FilterChangeHandler(
    private val viewModel: ApdmCampaignDetailViewModel,
) : (String) -> Unit {
    override fun invoke(filter: String) {
        viewModel.setFilter(filter)
    }
}
