/*
 * No-argument callback that, when invoked, asks the order view model to show the draft order
 * overlay.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class ShowDraftOrderOverlay(
    private val vm: OrderViewModel,
) : () -> Unit {
    override fun invoke() = vm.showOverlay(OrderOverlayState.DraftOrder)
}
