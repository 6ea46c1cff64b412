/*
 * No-argument callback that, when invoked, passes the captured view model and action callback to
 * handleBack.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class HandleBackReference(
    private val vm: OrderViewModel,
    private val onAction: (OrderAction) -> Unit,
) : () -> Unit {
    override fun invoke() = handleBack(vm, onAction)
}
