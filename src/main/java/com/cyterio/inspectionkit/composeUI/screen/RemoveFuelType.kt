/*
 * Removes one fuel type from the filter list. A value that is not in the list leaves the list
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class RemoveFuelType(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateFuelType(vm.paramState.value.fuelType - it)
    }
}
