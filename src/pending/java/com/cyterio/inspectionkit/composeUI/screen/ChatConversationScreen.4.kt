package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.voice_input.composer.DictationComposer

private val BubbleBlue = Color(0xFF2F80ED)

// Bottom input row: mic/cancel button, then either the recording view, the text composer,
// or a placeholder with the action-panel toggle.
@Composable
private fun ChatInputBar(
    value: String,
    showActionPanel: Boolean,
    recording: ChatVoiceRecordingState?,
    recordingDurationMs: Long,
    recordingWaveform: List<Float>,
    composerVisible: Boolean,
    onValueChange: (String) -> Unit,
    onMicClick: () -> Unit,
    onCancelRecording: () -> Unit,
    onConfirmRecording: () -> Unit,
    onToggleActionPanel: () -> Unit,
    onSend: () -> Unit,
    onSendSpoken: (String) -> Unit
) {
    // The 66dp minimum height is shared by all three states, so the bar's height does not drop
    // when the content switches.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 66.dp)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same left button starts recording when idle and cancels it during recording, so a
        // tap never both starts and discards.
        RoundToolButton(
            onClick = if (recording == null) onMicClick else onCancelRecording
        ) {
            if (recording == null) MicIcon() else CloseIcon()
        }
        Spacer(modifier = Modifier.width(8.dp))
        // A non-null recording takes precedence, so composerVisible is ignored while recording;
        // both the composer and the placeholder appear only when recording is null.
        if (recording != null) {
            RecordingInputContent(
                recordingDurationMs = recordingDurationMs,
                recordingWaveform = recordingWaveform,
                modifier = Modifier
                    .weight(1f)
                    .height(38.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFEFF3F8))
                    .padding(horizontal = 12.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The confirm button exists only while recording.
            RoundToolButton(
                onClick = onConfirmRecording,
                containerColor = BubbleBlue
            ) {
                CheckIcon()
            }
        } else if (composerVisible) {
            // "box" means the send came from the text box; anything else carries spoken text
            val sendCallback = remember(onSend, onSendSpoken) {
                { text: String, src: String ->
                    if (src == "box") onSend() else onSendSpoken(text)
                }
            }
            // The trailing button toggles the action panel when the text is blank, including
            // whitespace-only, and sends otherwise, so it never sends blank text.
            DictationComposer(
                text = value,
                onTextChange = onValueChange,
                onSend = sendCallback,
                modifier = Modifier.weight(1f),
                placeholder = "输入消息...",
                trailing = {
                    RoundToolButton(
                        onClick = if (value.isBlank()) onToggleActionPanel else onSend,
                        containerColor = Color(0xFFEFF3F8)
                    ) {
                        ChatInputBarSendContent(
                            value = value,
                            showActionPanel = showActionPanel
                        )
                    }
                }
            )
        } else {
            // The weighted spacer takes the composer's place, keeping the plus button at the right
            // edge and the row 44dp tall.
            Spacer(modifier = Modifier.weight(1f).height(44.dp))
            Spacer(modifier = Modifier.width(8.dp))
            RoundToolButton(onClick = onToggleActionPanel) {
                PlusIcon(showActionPanel = showActionPanel)
            }
        }
    }
}
