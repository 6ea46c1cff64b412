/*
 * Adapts setSearchBy to a (String) -> Unit callback that composables can take as a lambda.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal class SearchByChangeHandler(
    private val viewModel: ApdmCampaignDetailViewModel,
) : (String) -> Unit {
    override fun invoke(searchBy: String) {
        viewModel.setSearchBy(searchBy)
    }
}
