/*
 * Start options: an optional attempt id and an end-on-silence flag, which by default send neither.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

data class SpeechStart(val attemptId: String? = null, val endOnSilence: Boolean = false)
