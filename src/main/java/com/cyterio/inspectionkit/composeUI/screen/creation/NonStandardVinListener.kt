/*
 * Boolean callback that writes the toggle state to the view model's non_standard_vin base field.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

private class NonStandardVinListener(
    private val vm: OrderViewModel
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        vm.updateBaseField("non_standard_vin", value)
    }
}
