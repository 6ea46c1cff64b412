package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import com.cyterio.inspectionkit.voice_input.functions.joinSpoken

/** Mirrors the live caption of a dictate hold, or of a recognition that will be
 *  inserted, into the draft after the text that was there before. */
internal class StopStateHandler(
    private val latestChange: State<(String) -> Unit>,
    private val dictateState: MutableState<String>,
) : (VoiceTurnState) -> Unit {
    override fun invoke(now: VoiceTurnState) {
        // Captions join onto dictateState, the text before the turn, so each newer caption
        // replaces the last instead of piling up.
        val draft = (now as? VoiceTurnState.Holding)?.takeIf { it.via == VoiceTurnVia.Dictate }?.let { joinSpoken(dictateState.value, it.caption) }
            ?: (now as? VoiceTurnState.Recognizing)?.takeIf { it.outcome == VoiceTurnOutcome.Insert }?.let { joinSpoken(dictateState.value, it.caption) }
        // Any other state, or a hold or recognition of another kind, leaves the draft unchanged;
        // latestChange is read per call, so the newest callback runs.
        if (draft != null) latestChange.value(draft)
    }
}
