/*
 * Callback that writes each new remark string into the view model's "order_remark" base field.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class OrderRemarkChange(
    private val vm: OrderViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateBaseField("order_remark", it)
    }
}
