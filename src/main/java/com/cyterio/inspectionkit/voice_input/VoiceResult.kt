/*
 * Pairs a recognition result's header with its payload.
 */
package com.cyterio.inspectionkit.voice_input

data class VoiceResult(
    val header: Header,
    val payload: Payload
)
