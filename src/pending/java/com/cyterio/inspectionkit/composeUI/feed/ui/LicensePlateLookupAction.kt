/*
 * String callback that calls viewModel.lookupVehicleByPlate, which takes no arguments, and returns
 * that call's result.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LicensePlateLookupAction(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(plate: String) = viewModel.lookupVehicleByPlate()
}
