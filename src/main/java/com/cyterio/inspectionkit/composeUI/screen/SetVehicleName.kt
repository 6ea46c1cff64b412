/*
 * Passes the vehicle name text to the view model's vehicle model update without changing it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetVehicleName(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateVehicleModel(it)
    }
}
