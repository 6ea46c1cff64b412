package com.cyterio.inspectionkit.coaching.practice.session

/**
 * play suspends only to start playback. Its end is reported through onDone, not by returning.
 */
interface VoicePlayer {
    /** Plays [audio] of type [mime] under [key]; [onDone] runs when it finishes. */
    suspend fun play(key: String, mime: String, audio: String, onDone: () -> Unit): ClipHandle
}
