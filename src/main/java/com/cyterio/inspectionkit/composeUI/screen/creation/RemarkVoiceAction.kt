/*
 * Handles a tap on the remark voice button. If both the passed-in flag and VoiceHelper report
 * listening, it only shows the overlay again. Otherwise it opens a new remark voice overlay and
 * starts recognition, with listeners that send state to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import android.content.Context

import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceState

private class RemarkVoiceAction(
    private val isVoiceListening: Boolean,
    private val vm: OrderViewModel,
    private val voiceOverlay: OrderOverlayState.RemarkVoiceInput?,
    private val section: ServiceSection,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Voice input is still running: only bring its overlay back.
        if (isVoiceListening && VoiceHelper.state == VoiceState.Listening) {
            // If no saved overlay state was passed in, it shows a new one marked as listening.
            vm.showOverlay(voiceOverlay ?: OrderOverlayState.RemarkVoiceInput(isListening = true))
            return
        }
        // The overlay opens with the section's current remark before recognition starts.
        vm.startRemarkVoiceOverlay(section.remark)
        startRemarkVoiceInput(
            context,
            RemarkVoiceListeningListener(vm),
            RemarkVoiceStatusListener(vm),
            RemarkVoiceTextListener(vm),
            RemarkVoiceDoneAction
        )
    }
}
