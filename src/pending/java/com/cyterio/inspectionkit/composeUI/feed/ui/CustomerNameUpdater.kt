/*
 * String callback that passes each name unchanged to viewModel.updateCustomerName and returns that
 * call's result.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class CustomerNameUpdater(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(name: String) = viewModel.updateCustomerName(name)
}
