package com.cyterio.inspectionkit.coaching.practice.session

/**
 * The trainee's side of a voice move: nothing in the air, a phrase being held,
 * or one waiting to be read back. Each state carries exactly the words it needs
 * and nothing else can exist, so the view cannot grow a caption it never
 * cleared or offer to send while it is still listening.
 */
sealed interface VoiceTurnState {
    /**
     * Idle carries no caption, so every new turn starts with an empty one.
     */
    data object Idle : VoiceTurnState
    data class Holding(
        val caption: String,
        /** What a plain release of this one means. */
        val via: VoiceTurnVia = VoiceTurnVia.Hold,
    ) : VoiceTurnState
    /**
     * Recognizing fixes the outcome at release; a later Final reads it from here.
     */
    data class Recognizing(
        val caption: String,
        /** What the read phrase becomes when it lands. */
        val outcome: VoiceTurnOutcome = VoiceTurnOutcome.Send,
    ) : VoiceTurnState
}
