/*
 * String callback that passes each plate text unchanged to viewModel.updateLicensePlateNo and
 * returns that call's result.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LicensePlateUpdater(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(plate: String) = viewModel.updateLicensePlateNo(plate)
}
