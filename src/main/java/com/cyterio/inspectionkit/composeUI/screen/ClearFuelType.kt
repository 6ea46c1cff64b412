/*
 * Clears the fuel-type filter by giving the view model an empty list.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class ClearFuelType(
    private val vm: SearchOrderViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.updateFuelType(emptyList())
    }
}
