/*
 * Renders a hoisted-state chat input row: a text area on the left and, on the right, a round
 * button that sends or stops. When the voice feature gate allows it, the text area is a
 * DictationComposer; otherwise it is a BasicTextField with a custom placeholder. Both input paths
 * and the send button go through one doSend lambda. doSend rechecks enabled, streaming and
 * dictation state, then calls onSend and optionally clears the text through onValueChange.
 * Streaming state locks typing and swaps the send button for a stop button. SendCircle maps one of
 * three button kinds to colour, icon, accessibility label and clickability.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.voice_input.composer.DictationComposer
import com.cyterio.inspectionkit.voice_input.composer.VoiceComposerHandle

/**
 * AI 对话输入栏组件（圆角输入框 + 圆形发送/停止按钮，可嵌入 Compose 任意页面作为底部固定输入栏）。
 *
 * - 输入框与发送/停止按钮横向排列（Row，底部对齐）
 * - 有文字时显示发送按钮：可发送时高亮、不可发送时置灰；流式时为红色"停止"按钮
 * - [isStreaming]=true 时输入框不可编辑，占位文字换为"等待回复中..."
 * - 输入框高度介于 [inputHeight] 与 [inputHeight] × [maxInputLines] 之间，随输入文字行数增高
 *
 * @param value         输入框当前文字
 * @param onValueChange 文字变化回调（外部持有值）
 * @param hint          占位提示文字
 * @param enabled       是否可交互
 * @param isStreaming   true=正在流式回复（显示停止按钮、输入框不可编辑、禁止发送）
 * @param onSend        发送回调，参数为当前输入文字（点击按钮发送时已去除首尾空白）。触发后若 [clearOnSend] 为 true 则自动清空
 * @param onStopStreaming 流式中点击停止按钮的回调（调用方取消协程/请求等）
 * @param clearOnSend   发送后是否自动清空输入框（通过 [onValueChange] 传入空字符串）
 * @param focusRequester 可选的输入框焦点请求器
 */
@Composable
fun AIChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String = "输入消息...",
    enabled: Boolean = true,
    isStreaming: Boolean = false,
    clearOnSend: Boolean = true,
    inputHeight: Dp = 56.dp,
    sendButtonSize: Dp = 40.dp,
    horizontalPadding: Dp = 12.dp,
    verticalPadding: Dp = 10.dp,
    inputStartPadding: Dp = 18.dp,
    inputEndPadding: Dp = 8.dp,
    inputFontSize: TextUnit = 16.sp,
    maxInputLines: Int = 4,
    stopVoiceInputRequest: Int = 0,
    onStopStreaming: () -> Unit = {},
    onVoiceInputActiveChanged: (Boolean) -> Unit = {},
    eulerStyle: Boolean = false,
    focusRequester: FocusRequester? = null,
    onSend: (String) -> Unit = {}
) {
    val inInspectionMode = LocalInspectionMode.current
    // Computed once, because remember has no keys. In previews the gate is never called, since &&
    // short-circuits. An exception thrown by the gate is turned into false, so the bar falls back
    // to the plain text field.
    val voiceInputEnabled = remember {
        !inInspectionMode && runCatching { EulerFeatureGates.voiceInputEnabled() }.getOrDefault(false)
    }
    // Set only by DictationComposer's onDictatingChange. While true, it blocks sending from both
    // the button and doSend.
    var dictating by remember { mutableStateOf(false) }

    // 可发送 = 启用 + 非流式 + 听写未进行中 + 文字非空
    val hasText = value.isNotBlank()
    // Example: enabled, not streaming, not dictating, value "  hi " gives hasText and canSend both
    // true. Value "   " makes hasText false, so no button is shown at all.
    val canSend = enabled && !isStreaming && !dictating && hasText
    val voiceComposerHandle = remember { VoiceComposerHandle() }

    val inputBg = Color(if (eulerStyle) 0xFFF1F5F9 else 0xFFF3F4F6)

    // Runs on first composition with false, and again on every flip of dictating, so the caller is
    // told about both the start and the end of dictation.
    LaunchedEffect(dictating) {
        onVoiceInputActiveChanged(dictating)
    }

    LaunchedEffect(stopVoiceInputRequest, isStreaming) {
        // 不在此停止听写
    }

    // 单一发送动作，供听写输入框的发送与发送按钮点击共用
    val doSend: (String) -> Unit = remember(enabled, isStreaming, onSend, clearOnSend, onValueChange) {
        { text: String ->
            if (text.isNotBlank() && enabled && !isStreaming && !dictating) {
                // The button path passes value.trim(), but the dictation path passes its text
                // unchanged. onSend therefore only receives trimmed text from the button.
                onSend(text)
                // The text is owned by the caller, so clearing means asking the caller to set it
                // to an empty string, not changing local state.
                if (clearOnSend) onValueChange("")
            }
        }
    }

    // Bottom alignment keeps the round button pinned to the bottom edge while the input grows to
    // several lines.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // focusRequester and inputBg only apply in the else branch. DictationComposer is not given
        // either of them.
        if (voiceInputEnabled) {
            DictationComposer(
                value = value,
                onValueChange = onValueChange,
                onSend = { text, _ -> doSend(text) },
                modifier = Modifier.weight(1f),
                canType = enabled && !isStreaming,
                canTalk = enabled && !isStreaming,
                placeholder = if (isStreaming) "等待回复中..." else hint,
                onDictatingChange = { dictating = it },
                handle = voiceComposerHandle
            )
        } else {
        // 圆角输入框（最小高度 inputHeight，圆角半径 inputHeight / 2）
            var inputModifier = Modifier
                .fillMaxWidth()
            // Without this check the modifier would need a requester. A null requester simply
            // leaves focus control to the user.
            if (focusRequester != null) {
                inputModifier = inputModifier.focusRequester(focusRequester)
            }
            val textStyle = TextStyle(color = Color(0xFF1D2939), fontSize = inputFontSize)
        // A radius of half the minimum height gives pill-shaped ends at one line. With the
        // defaults, 56.dp gives a 28.dp radius, and the box may grow up to 56 × 4 = 224.dp.
        val inputShape = RoundedCornerShape(inputHeight / 2)
        Box(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = inputHeight, max = inputHeight * maxInputLines)
                .clip(inputShape)
                .background(inputBg)
                .padding(start = inputStartPadding, end = inputEndPadding),
            contentAlignment = Alignment.CenterStart
        ) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = inputModifier,
                enabled = enabled && !isStreaming,
                readOnly = false,
                textStyle = textStyle,
                singleLine = false,
                maxLines = maxInputLines,
                minLines = 1,
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // A whitespace-only value also counts as blank, so the hint stays visible
                        // over spaces. inner() is drawn after it so the cursor and text sit on
                        // top.
                        if (value.isBlank()) {
                            // 占位/hint：灰字
                            Text(
                                text = if (isStreaming) "等待回复中..." else hint,
                                color = Color(0xFFADB5C2),
                                fontSize = inputFontSize
                            )
                        }
                        inner()
                    }
                }
            )
        }
        }

        // 按钮状态：
        // - 流式回复中：显示停止按钮（红），点击停止
        // - 有文字但不可发送：发送按钮置灰（不可点击）
        // - 有文字且可发送：发送按钮高亮（品牌色圆，点击发送）
        // - 无文字：不显示按钮
        when {
            // Checked first, so the stop button wins even when there is text. There is no else
            // branch, so an empty input with no stream shows no button.
            isStreaming -> SendCircle(
                size = sendButtonSize,
                kind = SendCircleKind.Stop,
                onClick = onStopStreaming
            )
            hasText -> SendCircle(
                size = sendButtonSize,
                kind = if (canSend) SendCircleKind.SendActive else SendCircleKind.SendIdle,
                onClick = { if (canSend) doSend(value.trim()) }
            )
        }
    }
}

/** 圆形按钮的三种视觉状态。 */
private enum class SendCircleKind { SendActive, SendIdle, Stop }

/** 发送/停止圆形按钮。 */
@Composable
private fun SendCircle(size: Dp, kind: SendCircleKind, onClick: () -> Unit) {
    val bg = when (kind) {
        SendCircleKind.SendActive -> Color(0xFF2669DB) // 品牌蓝（可发送）
        SendCircleKind.SendIdle -> Color(0xFFE2E8F0)   // 浅灰（不可发送时置灰）
        SendCircleKind.Stop -> Color(0xFFEF4444)        // 停止红
    }
    // Only SendIdle is non-clickable. Both SendActive and Stop accept clicks.
    val enabled = kind != SendCircleKind.SendIdle
    // The label is set on the container, and the icon's contentDescription is null, so screen
    // readers announce the button once.
    val cd = if (kind == SendCircleKind.Stop) "停止回复" else "发送"
    val iconRes = if (kind == SendCircleKind.Stop) R.drawable.ic_ai_input_stop else R.drawable.ic_ai_input_arrow_up
    val iconTint = if (kind == SendCircleKind.SendIdle) Color(0xFF94A3B8) else Color.White
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(bg)
            .semantics { contentDescription = cd }
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(if (kind == SendCircleKind.Stop) 14.dp else 20.dp),
            tint = iconTint
        )
    }
}
