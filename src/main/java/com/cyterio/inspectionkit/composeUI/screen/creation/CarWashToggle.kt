/*
 * Checked-change callback that, only when switched on, writes this option's code to the car_wash
 * field; switching off changes nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class CarWashToggle(
    private val vm: OrderViewModel,
    private val type: CarWashType
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            vm.updateBaseField("car_wash", type.code)
        }
    }
}
