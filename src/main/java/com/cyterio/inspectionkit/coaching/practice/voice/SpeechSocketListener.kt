/*
 * Callbacks for a socket opening, each incoming text message, and closing.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

interface SpeechSocketListener {
    fun onOpen(); fun onMessage(text: String); fun onClosed()
}
