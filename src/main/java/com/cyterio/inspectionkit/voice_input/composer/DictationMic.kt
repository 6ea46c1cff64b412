/*
 * Turns one mic button into three voice paths that share a single dictation turn. Holding sends
 * the recognised line through onSend tagged "hold", and tapping toggles dictation that writes live
 * captions into the draft through onValueChange. A spoken edit opens an editor whose send is
 * tagged "editor". Listeners are registered once per voice and read the caller's values through
 * rememberUpdatedState, so they always see the latest draft and callbacks. Both start paths check
 * RECORD_AUDIO first and otherwise request it.
 */
package com.cyterio.inspectionkit.voice_input.composer

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceNotice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import com.cyterio.inspectionkit.coaching.practice.session.dictating
import com.cyterio.inspectionkit.coaching.practice.session.inserting
import com.cyterio.inspectionkit.coaching.practice.ui.HoldZone
import com.cyterio.inspectionkit.coaching.practice.ui.VoiceEditor
import com.cyterio.inspectionkit.coaching.practice.ui.VoiceHoldOverlay
import com.cyterio.inspectionkit.coaching.practice.ui.holdToTalk
import com.cyterio.inspectionkit.voice_input.functions.joinSpoken
import com.cyterio.inspectionkit.voice_input.functions.rememberDictationTurn

/** One mic that carries every voice behaviour: hold-to-talk, tap-to-dictate, and the editor. */
@Composable
fun DictationMic(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: (String, String) -> Unit,
    canTalk: Boolean = true,
    onDictatingChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Latest `onSend`, read by the hold-to-talk turn and the editor.
    val latestSend = rememberUpdatedState(onSend)
    // The turn's callback goes through latestSend, so a new onSend lambda from recomposition is
    // used without rebuilding the turn.
    val voice = rememberDictationTurn { line -> latestSend.value(line, "hold") }.voice
    val behavior = remember { Behavior(HoldZone.Send) }
    // Collected so recomposition follows every turn state; dictating and inserting below are
    // derived from it.
    val voiceState by voice.state.state.collectAsState()
    val dictating = voiceState.dictating
    val inserting = voiceState.inserting

    // Tell the caller whenever the inserting flag changes.
    val latestDictating = rememberUpdatedState(onDictatingChange)
    // Keyed on inserting, so it also fires on first composition with the initial value, then again
    // on each change.
    LaunchedEffect(inserting) { latestDictating.value?.invoke(inserting) }

    // A spoken edit opens the editor with the heard text; the second value is the spoken voice.
    var editing by remember { mutableStateOf<Pair<String, TraineeVoice>?>(null) }
    // The draft as it stood before a tap-dictation began, so live speech is appended rather than replacing it.
    var dictateBase by remember { mutableStateOf("") }
    // rememberUpdatedState: read the LATEST value/canTalk from a long-lived listener without re-running it.
    val latestValue = rememberUpdatedState(value)
    val latestOnValueChange = rememberUpdatedState(onValueChange)
    val latestCanTalk = rememberUpdatedState(canTalk)
    // Keyed on voice: the listeners subscribe once and only resubscribe if the turn instance
    // itself changes.
    DisposableEffect(voice) {
        val offState = voice.state.subscribe { s ->
            if ((s is VoiceTurnState.Holding && s.via == VoiceTurnVia.Dictate) ||
                (s is VoiceTurnState.Recognizing && s.outcome == VoiceTurnOutcome.Insert)
            ) {
                // The else branch is unreachable under the guard above. Only Holding and
                // Recognizing carry a caption here.
                val cap = when (s) { is VoiceTurnState.Holding -> s.caption; is VoiceTurnState.Recognizing -> s.caption; else -> "" }
                // The draft is rebuilt from dictateBase on every update, so each new partial
                // caption replaces the previous one instead of stacking onto it.
                latestOnValueChange.value(joinSpoken(dictateBase, cap))
            }
        }
        // An Edit outcome opens the editor instead of touching the draft; any other outcome is
        // joined onto dictateBase like the live captions.
        val offText = voice.texts.subscribe { spoken ->
            if (spoken.outcome == VoiceTurnOutcome.Edit) editing = spoken.text to spoken.voice
            else latestOnValueChange.value(joinSpoken(dictateBase, spoken.text))
        }
        // Unsubscribes both listeners, then cancels only a tap-dictation still holding, so no
        // dictate turn outlives this composable; a hold turn is left as it is.
        onDispose {
            offState(); offText()
            (voice.state.value as? VoiceTurnState.Holding)?.let { if (it.via == VoiceTurnVia.Dictate) voice.cancel() }
        }
    }

    // If permission is denied, the turn's notice is set so the overlay can explain it; granting
    // starts nothing, so the user must press again.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) voice.notice.value = VoiceNotice.Microphone
    }
    val ctx = LocalContext.current
    // Returns whether a hold actually started, so holdToTalk can ignore the rest of the gesture
    // when permission was missing.
    val startHold: () -> Boolean = {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            voice.press(VoiceTurnVia.Hold); true
        } else { askMic.launch(Manifest.permission.RECORD_AUDIO); false }
    }
    // Tap the mic to dictate; tap again to insert what was heard. Taps while otherwise busy do nothing.
    val toggleDictate: () -> Unit = {
        val s = voice.state.value
        if (s is VoiceTurnState.Holding && s.via == VoiceTurnVia.Dictate) {
            // A second tap ends dictation with Insert, leaving the heard text in the draft.
            voice.release(VoiceTurnOutcome.Insert)           // insert what we heard
        } else if (latestCanTalk.value && s is VoiceTurnState.Idle) {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // Snapshot the draft before pressing, so the first caption is joined to the text
                // already typed.
                dictateBase = latestValue.value
                voice.press(VoiceTurnVia.Dictate)
            } else { askMic.launch(Manifest.permission.RECORD_AUDIO) }
        }
    }

    Box(modifier) {
        // The hold gesture is disabled while inserting, so a new turn cannot start over a pending
        // insert.
        MicButton(
            dictating = dictating,
            enabled = canTalk,
            level = voice.level,
            modifier = Modifier.holdToTalk(voice, behavior, canTalk && !inserting, startHold, toggleDictate),
        )
        VoiceHoldOverlay(voiceState, voice.level, behavior)
        // Shown only while editing is set; sending or closing both clear it.
        VoiceEditor(
            text = editing?.first,
            canSend = true,
            onSend = { line -> latestSend.value(line, "editor"); editing = null },
            onClose = { editing = null },
        )
    }
}
