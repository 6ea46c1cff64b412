package com.cyterio.inspectionkit.voice_input.dictation

/** One dictation utterance: start it, push level/transcript callbacks to
 *  [DictationListener], stop on release. */
interface DictationEngine {
    /**
     * Begins one utterance; its callbacks go to listener until stop or cancel.
     */
    fun start(listener: DictationListener)

    /** release: transcribe what's heard, then report it. */
    fun stop()

    /** abandon: no further callbacks are delivered. */
    fun cancel()
}
