package com.cyterio.inspectionkit.coaching.practice.ui

import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome

internal object HoldToTalkLogic {
    const val HoldMs = 300L
    const val MinMoveDp = 24
    const val ArcHeightDp = 150

    // Maps the release zone to the voice turn outcome. Cancel produces no turn.
    fun outcomeOf(zone: HoldZone): VoiceTurnOutcome? = when (zone) {
        // The when is exhaustive, so a new HoldZone fails to compile until mapped.
        HoldZone.Send -> VoiceTurnOutcome.Send
        HoldZone.Edit -> VoiceTurnOutcome.Edit
        HoldZone.Cancel -> null
    }
}
