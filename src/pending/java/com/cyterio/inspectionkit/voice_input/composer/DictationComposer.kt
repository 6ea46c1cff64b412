package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.voice_input.functions.rememberDictationTurn

/**
 * 【业务层】普通聊天输入条：长按录音 / 键盘打字。
 *
 * 拿 [rememberDictationTurn] 的听写生命周期 → 喂进 [VoiceComposer]，
 * `onSend(text, from)` 一律回灌（语音直发为 "hold"）。
 *
 * @param handle 可选外控句柄（命令式唤起输入框焦点）——见 [VoiceComposerHandle]；默认内部自建。
 */
@Composable
fun DictationComposer(
    /** 键盘态输入框草稿。 */
    value: String,
    /** 输入框文字变更（键入）。 */
    onValueChange: (String) -> Unit,
    /** 回灌：文字发送 / 语音收敛（text、from 意图——直发→"hold"）。 */
    onSend: (text: String, from: String) -> Unit,
    modifier: Modifier = Modifier,
    canType: Boolean = true,
    canTalk: Boolean = true,
    /** 左侧位；默认无。 */
    leading: (@Composable () -> Unit)? = null,
    /** 右侧位；默认无。 */
    trailing: (@Composable () -> Unit)? = null,
    /** 空闲提示（按住说话 · 点击打字）。 */
    barLabel: String = "按住说话 · 点击打字",
    /** 键盘态输入框占位。 */
    placeholder: String = "输入消息…",
    /** 听写态变化回调；默认 null。 */
    onDictatingChange: ((Boolean) -> Unit)? = null,
    handle: VoiceComposerHandle = remember { VoiceComposerHandle() },
) {
    // Reads the latest onSend after recomposition, so the lambdas below never call a stale
    // callback.
    val send by rememberUpdatedState(onSend)
    // Voice commits always report from as "hold". Typed sends pass on whatever from VoiceComposer
    // supplies.
    val voice = rememberDictationTurn(
        onLine = { text -> send(text, "hold") },
    ).voice
    // The middle onSend argument from VoiceComposer is dropped, so only text and from reach the
    // caller.
    VoiceComposer(
        hub = voice,
        value = value, onValueChange = onValueChange,
        onSend = { text, _, from -> send(text, from) },
        modifier = modifier,
        canType = canType, canTalk = canTalk,
        leading = leading,
        trailing = trailing,
        barLabel = barLabel,
        placeholder = placeholder,
        onDictatingChange = onDictatingChange,
        handle = handle,
    )
}
