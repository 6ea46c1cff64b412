package com.cyterio.inspectionkit.voice_input

/** The payload of one recognition result: the recognised text. */
data class Payload(
    val result: String,
)
