package com.cyterio.inspectionkit.coaching.practice.session

/**
 * A trainee voice note as the session keeps it: what it sounded like, and how long it was, along
 * with its audio and token.
 */
data class TraineeVoice(val levels: List<Float>, val durationMs: Long, val audio: String?, val token: String?)
