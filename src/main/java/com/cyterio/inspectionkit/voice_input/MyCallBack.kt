/*
 * Adapts the native speech SDK's callback interface to Kotlin lambdas supplied at construction.
 * The event and audio-data lambdas are required and receive the SDK's arguments unchanged. The
 * audio-state and RMS lambdas are optional and skipped when null. Voiceprint events are ignored.
 */
package com.cyterio.inspectionkit.voice_input

import com.alibaba.mit.nui.AsrResult
import com.alibaba.mit.nui.Constants
import com.alibaba.mit.nui.INativeNuiCallback
import com.alibaba.mit.nui.KwsResult

class MyCallBack(
    val onEvent: (event: Constants.NuiEvent?, resultCode: Int, arg2: Int, kwsResult: KwsResult?, asrResult: AsrResult?) -> Unit,
    val onAudioData: (audioData: ByteArray?, len: Int) -> Int,
    val onStateChange: ((state: Constants.AudioState?) -> Unit)? = null,
    val onRms: ((rms: Float) -> Unit)? = null
) : INativeNuiCallback {
    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        onEvent.invoke(event, resultCode, arg2, kwsResult, asrResult)
    }

    override fun onNuiNeedAudioData(
        buffer: ByteArray?,
        len: Int
    ): Int {
        // The lambda's return value goes straight back to the SDK as the result of this request
        // for audio.
        return onAudioData.invoke(buffer, len)

    }

    /**
     * Empty, so voiceprint events are dropped.
     */
    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {

    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        // The safe call makes this a no-op when no state listener was given.
        onStateChange?.invoke(state)
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
        onRms?.invoke(rms)

    }

}
