/*
 * Bottom chat input bar: it holds a draft text and up to five pending attachments, and hands them
 * to the caller's onSend when the user taps send. It draws one of two input rows, chosen once per
 * composition: a dictation composer when voice input is available, or a plain text field
 * otherwise. Both rows share the same upload button on the left and the same send/stop button on
 * the right. The draft and attachments live only in this composable's remembered state. They are
 * cleared only after onSend reports success.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadButton
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.AttachmentChip
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.voice_input.composer.DictationComposer
import com.cyterio.inspectionkit.voice_input.composer.VoiceComposerHandle

/**
 * Upload is disabled once this many attachments are pending, for example when five are already
 * listed.
 */
private const val MaxAttachments = 5

/**
 * Owns the draft state and wires it to the child slots. The handle supplies the plain field's
 * FocusRequester and receives the voice handle through bindVoice.
 */
@Composable
fun AiChatComposer(
    busy: Boolean,
    disabled: Boolean,
    placeholder: String,
    onSend: (String, List<AiAttachmentInfoDto>) -> Boolean,
    onStop: () -> Unit,
    handle: AiChatComposerHandle = remember { AiChatComposerHandle() },
) {
    // Draft text shared by both input variants. Send clears it, and only when the caller accepts
    // the message.
    var text by remember { mutableStateOf("") }
    val attachments = remember { mutableStateListOf<AiAttachmentInfoDto>() }
    // True when rendering in a preview, so the gate is never queried there.
    val inPreview = LocalInspectionMode.current
    // Voice input is off in previews and whenever the feature gate fails.
    val voiceEnabled = remember {
        // Remembered without keys, so the gate is read once and later changes take effect only
        // after this composable leaves and re-enters composition.
        if (inPreview) false else runCatching { EulerFeatureGates.voiceInputEnabled() }.getOrDefault(false)
    }
    // Blocks sending while dictation is active.
    var dictating by remember { mutableStateOf(false) }
    // Drives only the button's look and clickability. Busy is left out because a busy button acts
    // as stop. For example, blank text with one attachment still counts as ready.
    val canSend = !disabled && !dictating && (text.isNotBlank() || attachments.isNotEmpty())

    // Rechecks every condition, busy included, because it can be reached from the dictation
    // composer as well as the button. Dictating, attachments and text are state objects read at
    // call time, so only disabled, busy and onSend are keys.
    val send = remember(disabled, busy, onSend) {
        { value: String ->
            if (!disabled && !busy && !dictating && (value.isNotBlank() || attachments.isNotEmpty())) {
                // The attachments are copied before the call, so clearing them afterwards cannot
                // change the list the caller received. If onSend returns false, the draft and
                // attachments stay for a retry.
                if (onSend(value, attachments.toList())) {
                    text = ""
                    attachments.clear()
                }
            }
            Unit
        }
    }
    // Reads text when clicked, not when created, so it does not need text as a key.
    val sendCurrentText = remember(send) { { send(text) } }

    // Box height matches the 44dp send/stop button, so both slots line up in either input row.
    val uploadButton = @Composable {
        Box(modifier = Modifier.height(44.dp), contentAlignment = Alignment.Center) {
            // Also disabled at the limit: with five attachments, size >= MaxAttachments blocks
            // further uploads.
            ApdmUploadButton(
                disabled = disabled || attachments.size >= MaxAttachments,
                onUploaded = remember {
                    { info ->
                        // Adds the uploaded file to the pending attachments.
                        attachments.add(info)
                    }
                },
            )
        }
    }

    // The same button serves both variants as the trailing slot.
    val action = @Composable {
        SendStopButton(
            busy = busy,
            ready = canSend,
            onStop = onStop,
            onSend = sendCurrentText,
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(PrilevioAiColors.card),
    ) {
        HorizontalDivider(color = PrilevioAiColors.border, thickness = 0.5.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        ) {
            // The chip column is only composed when something is pending, so an empty list adds no
            // bottom padding.
            if (attachments.isNotEmpty()) {
                Column(
                    modifier = Modifier.padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Iterates over a copy of the state list rather than the list itself.
                    attachments.toList().forEach { file ->
                        AttachmentChip(
                            fileName = file.fileName,
                            mimeType = file.mimeType,
                            sizeBytes = file.sizeBytes,
                            onRemove = remember(file) { { attachments.removeAll { it == file } } },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }

            // On wide screens the input row stops at 760dp and stays centred.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .widthIn(max = 760.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                when {
                    voiceEnabled -> {
                        // Remembered here, so a new voice handle is created whenever this branch
                        // is newly entered.
                        val voiceHandle = remember { VoiceComposerHandle() }
                        // Bind the voice handle to the composer handle.
                        handle.bindVoice(voiceHandle)
                        // Typing is blocked only by disabled. Talking is also blocked while a
                        // reply is busy. The second onSend argument is ignored, and sending uses
                        // the same checks as the button. The dictating flag reported back greys
                        // out the button and blocks send until dictation ends.
                        DictationComposer(
                            value = text,
                            onValueChange = { text = it },
                            onSend = { v, _ -> send(v) },
                            modifier = Modifier.fillMaxWidth(),
                            canType = !disabled,
                            canTalk = !disabled && !busy,
                            leading = uploadButton,
                            trailing = action,
                            placeholder = placeholder,
                            onDictatingChange = { dictating = it },
                            handle = voiceHandle,
                        )
                    }
                    else -> PlainComposerBox(
                        text = text,
                        onTextChange = { text = it },
                        placeholder = placeholder,
                        disabled = disabled,
                        focus = handle.focus,
                        leading = uploadButton,
                        trailing = action,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/** Single-row composer: leading slot, multiline text field and trailing slot. */
@Composable
private fun PlainComposerBox(
    text: String,
    onTextChange: (String) -> Unit,
    placeholder: String,
    disabled: Boolean,
    focus: FocusRequester,
    leading: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One shape is shared by the clip and the border, so the outline follows the clipped corners.
    val shape = RoundedCornerShape(14.dp)
    // Bottom alignment keeps the upload and send buttons at the bottom edge as the field grows up
    // to five lines.
    Row(
        modifier = modifier
            .clip(shape)
            .border(1.dp, PrilevioAiColors.border, shape)
            .background(PrilevioAiColors.input)
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        leading()
        // The weight lets the text column take all width left over after the two 44dp slots.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 20.dp)
                    .focusRequester(focus)
                    .semantics {
                        contentDescription = "输入消息"
                    },
                enabled = !disabled,
                textStyle = TextStyle(
                    color = PrilevioAiColors.foreground,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                ),
                maxLines = 5,
                cursorBrush = SolidColor(PrilevioAiColors.primary),
            )
            // The placeholder is drawn over the field only when the text is truly empty; a draft
            // of spaces hides it.
            if (text.isEmpty()) {
                Text(
                    text = placeholder,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    maxLines = 1,
                )
            }
        }
        trailing()
    }
}

/**
 * A single round button: it stops the reply while busy, and sends otherwise.
 */
@Composable
private fun SendStopButton(
    busy: Boolean,
    ready: Boolean,
    onStop: () -> Unit,
    onSend: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .alpha(if (busy || ready) 1f else 0.45f)
            .clip(CircleShape)
            .background(if (busy) PrilevioAiColors.red else PrilevioAiColors.primary)
            .semantics(mergeDescendants = false) {
                contentDescription = if (busy) "停止回复" else "发送"
            }
            .clickable(enabled = busy || ready, onClick = {
                if (busy) onStop() else onSend()
            }),
        contentAlignment = Alignment.Center,
    ) {
        // A square icon shows during a reply, and an up arrow shows when idle.
        if (busy) {
            Icon(
                imageVector = PrilevioAiIcons.square,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = PrilevioAiColors.primaryForeground,
            )
        } else {
            Icon(
                imageVector = PrilevioAiIcons.arrowUp,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = PrilevioAiColors.primaryForeground,
            )
        }
    }
}

/**
 * Shows the idle and busy states side by side. Voice input is off here because of inspection mode.
 */
@Preview(showBackground = true)
@Composable
private fun AiChatComposerPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        AiChatComposer(
            busy = false,
            disabled = false,
            placeholder = "问点什么，或说说你想做的事",
            onSend = { _, _ -> true },
            onStop = {},
        )
        AiChatComposer(
            busy = true,
            disabled = false,
            placeholder = "问点什么，或说说你想做的事",
            onSend = { _, _ -> true },
            onStop = {},
        )
    }
}
