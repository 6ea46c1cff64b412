/*
 * Click handler that opens the ServicePicker overlay with the key order_tags, the same base field
 * that ServiceTagRemover writes.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.view_model.OrderViewModel

private class ServicePickerAction(
    private val vm: OrderViewModel
) : () -> Unit {
    override fun invoke() {
        vm.showOverlay(OrderOverlayState.ServicePicker("order_tags"))
    }
}
