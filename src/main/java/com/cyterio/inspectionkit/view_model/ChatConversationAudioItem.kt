/*
 * Immutable audio message data whose defaults are zero duration, no waveform, unplayed and no
 * transcript.
 */
package com.cyterio.inspectionkit.view_model

data class ChatConversationAudioItem(
    val url: String,
    val durationMs: Long = 0L,
    val waveform: List<Float> = emptyList(),
    val played: Boolean = false,
    val transcript: String? = null,
)
