package com.cyterio.inspectionkit.voice_input.composer

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceNotice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import com.cyterio.inspectionkit.coaching.practice.session.dictating
import com.cyterio.inspectionkit.coaching.practice.ui.HoldZone
import com.cyterio.inspectionkit.coaching.practice.ui.VoiceEditor
import com.cyterio.inspectionkit.coaching.practice.ui.VoiceHoldOverlay
import com.cyterio.inspectionkit.coaching.practice.ui.holdToTalk
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * The chat input bar over one [VoiceTurn] ([hub]): hold the bar to talk, tap it to type.
 *
 * A held phrase released on send goes out through the turn's own line; one released on edit opens
 * the editor, whose text is sent here with `from` "editor". Typed text is sent with the keyboard's
 * send key as "keyboard", carrying the voice of the dictation it came from, if any. Live captions
 * of an inserting recognition are mirrored into the draft after the text that was there before.
 */
@Composable
fun VoiceComposer(
    hub: VoiceTurn,
    value: String,
    onValueChange: (String) -> Unit,
    onSend: (text: String, voice: TraineeVoice?, from: String) -> Unit,
    modifier: Modifier = Modifier,
    canType: Boolean = true,
    canTalk: Boolean = true,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    barLabel: String = "按住说话 · 点击打字",
    placeholder: String = "输入消息…",
    onDictatingChange: ((Boolean) -> Unit)? = null,
    handle: VoiceComposerHandle = remember { VoiceComposerHandle() },
) {
    val latestChange = rememberUpdatedState(onValueChange)
    val latestSend by rememberUpdatedState(onSend)
    val latestValue by rememberUpdatedState(value)
    // Typing when talking is not allowed, or when there is already a draft to edit.
    val typing = remember { mutableStateOf(!canTalk || value.isNotEmpty()) }
    // The draft as it stood when the current turn began; captions are joined after it.
    val dictateState = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf<Pair<String, TraineeVoice>?>(null) }
    val spokenVoice = remember { mutableStateOf<TraineeVoice?>(null) }
    val zone = remember { Behavior(HoldZone.Send) }
    val voiceState by hub.state.state.collectAsState()

    val latestDictating = rememberUpdatedState(onDictatingChange)
    LaunchedEffect(voiceState.dictating) { latestDictating.value?.invoke(voiceState.dictating) }

    DisposableEffect(hub) {
        val stopState = hub.state.subscribe(StopStateHandler(latestChange, dictateState))
        val stopTexts = hub.texts.subscribe(StopTextsHandler(latestChange, editing, spokenVoice, dictateState, typing))
        VoiceTurnDisposer(stopState, stopTexts, hub)
    }

    val focus = remember { FocusRequester() }
    DisposableEffect(handle) {
        handle.focusBox = {
            typing.value = true
            runCatching { focus.requestFocus() }
        }
        onDispose { handle.focusBox = null }
    }

    // A grant does not start a hold, so the user presses again; a denial raises the mic notice.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) hub.notice.value = VoiceNotice.Microphone
    }
    val context = LocalContext.current
    val startHold: () -> Boolean = {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            dictateState.value = latestValue
            hub.press(VoiceTurnVia.Hold)
            true
        } else {
            askMic.launch(Manifest.permission.RECORD_AUDIO)
            false
        }
    }
    val startTyping: () -> Unit = {
        if (canType) {
            typing.value = true
            runCatching { focus.requestFocus() }
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        leading?.invoke()
        val box = Modifier.weight(1f).heightIn(min = 44.dp).clip(RoundedCornerShape(22.dp)).background(PrilevioAiColors.input)
        if (typing.value || !canTalk) {
            Box(box.padding(horizontal = 14.dp, vertical = 11.dp), contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) Text(placeholder, color = PrilevioAiColors.mutedForeground, fontSize = 14.sp)
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    enabled = canType,
                    modifier = Modifier.fillMaxWidth().focusRequester(focus).semantics(properties = TextBoxDescription),
                    textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = {
                        if (value.isNotBlank()) {
                            latestSend(value, spokenVoice.value, "keyboard")
                            spokenVoice.value = null
                        }
                    }),
                    maxLines = 5,
                )
            }
            if (canTalk) MicButton(dictating = false, enabled = true, level = hub.level, modifier = Modifier.clickable { typing.value = false })
        } else {
            Box(
                box.holdToTalk(hub, zone, canTalk, startHold, startTyping).padding(horizontal = 14.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(barLabel, color = PrilevioAiColors.mutedForeground, fontSize = 14.sp)
            }
        }
        trailing?.invoke()
    }
    VoiceHoldOverlay(voiceState, hub.level, zone)
    VoiceEditor(
        text = editing.value?.first,
        canSend = canType,
        onSend = { line ->
            latestSend(line, editing.value?.second, "editor")
            editing.value = null
        },
        onClose = { editing.value = null },
    )
}
