/*
 * Callback that forwards recognized remark voice text unchanged to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class UpdateRemarkVoiceTextAction(
    private val vm: OrderViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        vm.updateRemarkVoiceText(it)
    }
}
