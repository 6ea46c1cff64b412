/*
 * Outgoing side of a speech socket: sends text, reporting success, or closes.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

interface SpeechSocket { fun send(text: String): Boolean; fun close() }
