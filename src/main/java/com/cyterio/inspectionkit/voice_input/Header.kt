/*
 * Immutable header of one speech recognition result, paired with Payload in VoiceResult.
 */
package com.cyterio.inspectionkit.voice_input

data class Header(
    val message_id: String,
    val name: String,
    val namespace: String,
    val status: Int,
    val status_text: String,
    val task_id: String
)
