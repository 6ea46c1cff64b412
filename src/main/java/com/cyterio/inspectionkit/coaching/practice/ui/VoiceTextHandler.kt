/*
 * Routes each voice-turn result: Edit outcomes go to onEdit, and any other outcome fills the text
 * field with the spoken words and switches to typing.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnText

internal class VoiceTextHandler(
    private val onEdit: (VoiceTurnText) -> Unit,
    private val spokenVoiceState: MutableState<TraineeVoice?>,
    private val latestBaseState: State<String>,
    private val textState: MutableState<String>,
    private val typingState: MutableState<Boolean>,
) : (VoiceTurnText) -> Unit {
    override fun invoke(spoken: VoiceTurnText) {
        if (spoken.outcome == VoiceTurnOutcome.Edit) onEdit(spoken)
        else {
            spokenVoiceState.value = spoken.voice
            // Appends to the latest base, not to the field's current text. For example, base "Hi "
            // plus spoken "there" gives "Hi there".
            textState.value = latestBaseState.value + spoken.text
            // Typing is only turned on here, never off.
            typingState.value = true
        }
    }
}
