/*
 * String callback that passes each mileage text unchanged to viewModel.updateCurrentMileage and
 * returns that call's result.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class CurrentMileageUpdater(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(mileage: String) = viewModel.updateCurrentMileage(mileage)
}
