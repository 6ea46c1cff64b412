package com.cyterio.inspectionkit.voice_input.dictation

/** Callbacks for one dictation utterance. */
interface DictationListener {
    /**
     * Level in 0..1, as produced by the NUI engine's levelOf.
     */
    fun onLevel(level: Float)

    /** hypothesis — insert it, a later partial replaces it. */
    fun onPartial(text: String)

    /** committed: the final text, or "" when nothing was recognised. */
    fun onFinal(text: String)

    /**
     * A failure after a successful start, distinct from onStartFailed.
     */
    fun onError()

    /** the engine could not start. */
    fun onStartFailed()
}
