/*
 * Adds a fuel type to the search filter's fuel list, but only when it is not already there, so the
 * list never holds duplicates.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class AddFuelType(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (!vm.paramState.value.fuelType.contains(it)) {
            vm.updateFuelType(vm.paramState.value.fuelType + it)
        }
    }
}
