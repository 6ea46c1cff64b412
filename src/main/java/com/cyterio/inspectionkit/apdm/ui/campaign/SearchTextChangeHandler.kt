/*
 * Adapts setSearchText to a (String) -> Unit callback, passing each text unchanged.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

internal class SearchTextChangeHandler(
    private val viewModel: ApdmCampaignDetailViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.setSearchText(text)
    }
}
