/*
 * Callback that hands the captured order to the view model's cached-order setup when that order is
 * not null.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName", "LocalVariableName")
private class InitCachedOrderAction(
    private val vm: OrderViewModel,
    private val order: OrderUIState?
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Inside let, it is the non-null order and shadows the string parameter, which goes
        // unused.
        order?.let { vm.initCachedOrder(it) }
    }
}
