/*
 * No-argument callback that clears the fuel-type selection by sending an empty list to the view
 * model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamClearFuelTypeAction(
    private val vm: SearchOrderViewModel
) : () -> Unit {
    override fun invoke() {
        vm.updateFuelType(emptyList())
    }
}
