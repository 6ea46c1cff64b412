/*
 * Passes each recognized text update from remark voice input to the view model unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class RemarkVoiceTextListener(
    private val vm: OrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateRemarkVoiceText(value)
    }
}
