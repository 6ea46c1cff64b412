/*
 * String callback that passes each VIN text unchanged to viewModel.updateVin.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class VinUpdater(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(vin: String) = viewModel.updateVin(vin)
}
