/*
 * Passes the customer name to the view model without trimming or checking it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetCustomerName(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateCustomerName(it)
    }
}
