/*
 * Passes each customer name value straight to the view model as a (String) -> Unit callback for UI
 * input.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamUpdateCustomerName(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateCustomerName(value)
    }
}
