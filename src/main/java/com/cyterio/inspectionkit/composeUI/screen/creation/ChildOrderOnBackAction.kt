/*
 * No-argument callback that forwards OrderAction.OnBack to the supplied handler each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderAction

internal class ChildOrderOnBackAction(
    private val onAction: (OrderAction) -> Unit
) : () -> Unit {
    override fun invoke() = onAction(OrderAction.OnBack)
}
