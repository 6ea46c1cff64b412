/*
 * Callback that forwards each new remark voice-input status unchanged to the view model, which
 * holds the current status.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.RemarkVoiceInputStatus
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class UpdateRemarkVoiceStatusAction(
    private val vm: OrderViewModel
) : Function1<RemarkVoiceInputStatus, Unit> {
    override fun invoke(it: RemarkVoiceInputStatus) {
        vm.updateRemarkVoiceStatus(it)
    }
}
