/*
 * Checked-change callback that, only when switched on, writes this option's code to the car_return
 * field; switching off changes nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class CarReturnToggle(
    private val vm: OrderViewModel,
    private val type: OrderReturnType
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            vm.updateBaseField("car_return", type.code)
        }
    }
}
