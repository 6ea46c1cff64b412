/*
 * Opens a speech socket for a URL and reports its events to the listener.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

interface SpeechSocketFactory { fun open(url: String, listener: SpeechSocketListener): SpeechSocket }
