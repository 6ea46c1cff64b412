/*
 * Callback that forwards the remark voice-listening flag, true or false, to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class UpdateRemarkVoiceListeningAction(
    private val vm: OrderViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        vm.updateRemarkVoiceListening(it)
    }
}
