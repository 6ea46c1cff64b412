package com.cyterio.inspectionkit.coaching.practice.session

/**
 * Where a recognized phrase may go, chosen by the gesture that made it.
 */
enum class VoiceTurnOutcome {
    /** Becomes a line at once. */
    Send,

    /** Lands in the open composer for editing. */
    Edit,

    /** Becomes part of the composer's draft. */
    Insert,
}
