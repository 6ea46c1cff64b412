package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnText
import com.cyterio.inspectionkit.voice_input.functions.joinSpoken

/** Routes a confirmed transcript: an Edit outcome opens the editor with the text
 *  and voice; anything else records the voice, joins the text into the draft and
 *  switches to typing. */
internal class StopTextsHandler(
    private val latestChange: State<(String) -> Unit>,
    private val editing: MutableState<Pair<String, TraineeVoice>?>,
    private val spokenVoice: MutableState<TraineeVoice?>,
    private val dictateState: MutableState<String>,
    private val typing: MutableState<Boolean>,
) : (VoiceTurnText) -> Unit {
    override fun invoke(spoken: VoiceTurnText) {
        // Edit leaves the draft and typing mode as they are; the editor gets text and voice as one
        // pair.
        if (spoken.outcome == VoiceTurnOutcome.Edit) editing.value = spoken.text to spoken.voice
        else {
            spokenVoice.value = spoken.voice
            // Joining onto the pre-turn text replaces whatever caption was mirrored into the draft
            // while holding.
            latestChange.value(joinSpoken(dictateState.value, spoken.text))
            // Typing mode switches on only after the draft already holds the joined text.
            typing.value = true
        }
    }
}
