/*
 * Text callback that writes each entered value to the view model's base field
 * update_finished_time_reason.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

private class DeliveryReasonListener(
    private val vm: OrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateBaseField("update_finished_time_reason", value)
    }
}
