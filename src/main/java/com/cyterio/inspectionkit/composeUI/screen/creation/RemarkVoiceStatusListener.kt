/*
 * Passes every RemarkVoiceInputStatus reported during remark voice input to the view model
 * unchanged, through updateRemarkVoiceStatus.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.RemarkVoiceInputStatus
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class RemarkVoiceStatusListener(
    private val vm: OrderViewModel
) : (RemarkVoiceInputStatus) -> Unit {
    override fun invoke(value: RemarkVoiceInputStatus) {
        vm.updateRemarkVoiceStatus(value)
    }
}
