/*
 * Checked-change callback that, only when switched on, writes this option's code to the
 * customer_type field; a false value leaves the field unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class CustomerTypeToggle(
    private val vm: OrderViewModel,
    private val type: OrderCustomerType
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        if (it) {
            vm.updateBaseField("customer_type", type.code)
        }
    }
}
