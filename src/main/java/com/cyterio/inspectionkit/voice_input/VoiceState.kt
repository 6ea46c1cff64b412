/*
 * Closed set of recognizer lifecycle states. Only Error carries data: a numeric code and an
 * optional message.
 */
package com.cyterio.inspectionkit.voice_input

sealed class VoiceState {
    object Uninitialized : VoiceState()
    object Initialized : VoiceState()
    object Listening : VoiceState()
    object Stopped : VoiceState()
    /**
     * The message defaults to null when only a code is available.
     */
    data class Error(val code: Int, val message: String? = null) : VoiceState()
}
