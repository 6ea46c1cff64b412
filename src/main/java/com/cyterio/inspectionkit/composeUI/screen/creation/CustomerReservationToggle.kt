/*
 * Checked-change callback that, only when switched on, writes this option's code to the
 * customer_reservation field; a false value leaves the field unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class CustomerReservationToggle(
    private val vm: OrderViewModel,
    private val type: OrderReservationType
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            vm.updateBaseField("customer_reservation", type.code)
        }
    }
}
