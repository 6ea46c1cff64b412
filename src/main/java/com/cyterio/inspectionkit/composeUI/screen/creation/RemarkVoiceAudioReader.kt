/*
 * Stateless audio source that fills the given buffer through VoiceHelper.readAudioData and returns
 * whatever count that call gives.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.voice_input.VoiceHelper

private object RemarkVoiceAudioReader : (ByteArray, Int) -> Int {
    override fun invoke(audioData: ByteArray, length: Int): Int =
        VoiceHelper.readAudioData(audioData, length)
}
