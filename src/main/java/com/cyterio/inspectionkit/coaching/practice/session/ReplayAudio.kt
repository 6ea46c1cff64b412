/*
 * Pairs replay audio, held as a String, with its MIME type.
 */
package com.cyterio.inspectionkit.coaching.practice.session

data class ReplayAudio(
    val mime: String,
    val audio: String,
)
