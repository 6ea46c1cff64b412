package com.cyterio.inspectionkit.coaching.practice.voice

/**
 * Messages produced by the voice capture engine, one sealed type per
 * message kind.
 */
sealed interface CaptureMessage {
    data object Started : CaptureMessage
    data class Level(val value: Float) : CaptureMessage
    data class Partial(val text: String) : CaptureMessage
    /**
     * The voice token is optional; a Final built from text alone carries null.
     */
    data class Final(val text: String, val voiceToken: String? = null) : CaptureMessage
    data class Clip(val audio: String) : CaptureMessage
    data class Error(val code: CaptureErrorCode) : CaptureMessage
    data object Cancelled : CaptureMessage
}
