/*
 * Turns the general order-action callback into a click handler that always sends
 * OrderAction.DashImage.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderAction

private class DashImageAction(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(OrderAction.DashImage)
    }
}
