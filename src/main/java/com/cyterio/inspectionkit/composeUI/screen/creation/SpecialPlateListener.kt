/*
 * Boolean callback that writes the toggle state to the view model's special_plate base field.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

private class SpecialPlateListener(
    private val vm: OrderViewModel
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        vm.updateBaseField("special_plate", value)
    }
}
