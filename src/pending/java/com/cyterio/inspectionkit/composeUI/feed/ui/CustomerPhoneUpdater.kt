/*
 * String callback that passes each phone text unchanged to viewModel.updateCustomerPhone and
 * returns that call's result.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class CustomerPhoneUpdater(
    private val viewModel: LeadCreateViewModel,
) : (String) -> Unit {
    override fun invoke(phone: String) = viewModel.updateCustomerPhone(phone)
}
