/*
 * Holds the VoiceTurn, optional endpoint and optional speech capture of one dictation recording;
 * release() cancels the turn, releases the capture, then closes the turn.
 */
package com.cyterio.inspectionkit.voice_input.functions

import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.voice.PracticeSpeechCapture
import com.cyterio.inspectionkit.voice_input.capture.SpeechEndpoint

// 短语音转输入的一次录音作用域，持有该次录音的 VoiceTurn 与可选的端点/逐字引用
class DictationTurn(
    val voice: VoiceTurn,
    val endpoint: SpeechEndpoint?,
    internal val speech: PracticeSpeechCapture?,
) {
    fun release() {
        voice.cancel()
        speech?.release()
        voice.close()
    }
}
