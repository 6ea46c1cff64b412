/*
 * Passes each listening on/off change from voice input to the view model's remark voice listening
 * state.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class RemarkVoiceListeningListener(
    private val vm: OrderViewModel
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        vm.updateRemarkVoiceListening(value)
    }
}
