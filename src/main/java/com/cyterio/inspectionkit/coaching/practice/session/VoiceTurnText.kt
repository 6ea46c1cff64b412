package com.cyterio.inspectionkit.coaching.practice.session

/**
 * A recognized phrase that must NOT become a line. It lands where its
 * [VoiceTurnOutcome] says — into whichever composer is open, resolved later.
 */
data class VoiceTurnText(
    val outcome: VoiceTurnOutcome,
    val text: String,
    /**
     * Rides to whatever composer catches this, so a line written out of it
     * keeps the envelope of the words spoken into it.
     */
    val voice: TraineeVoice,
)
