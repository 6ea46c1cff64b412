/*
 * Adapts a three-argument callback to sendAudio, passing the audio URL, the duration in
 * milliseconds and the waveform samples through unchanged and in order.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

/** 语音回调：发送音频消息。 */
internal class MessageCenterHostSendAudio(
    private val conversationViewModel: ChatConversationViewModel,
) : Function3<String, Long, List<Float>, Unit> {
    override fun invoke(audioUrl: String, durationMs: Long, waveform: List<Float>) {
        conversationViewModel.sendAudio(audioUrl, durationMs, waveform)
    }
}
