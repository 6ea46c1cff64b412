/*
 * Composable dialog shown when voice recognition is interrupted, offering a retry or dismissal.
 */
package com.cyterio.inspectionkit.voice_input

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.comm.IOSStyleDialog

/**
 * 语音识别被中断时提示用户的弹窗。
 */
@Composable
fun VoiceRecognitionInterruptedDialog(
    hasRecognizedText: Boolean,
    onRetry: () -> Unit,
    onDismiss: () -> Unit
) {
    // When true, the message says text recognized so far stays in the input box. When false, it
    // says nothing was recognized.
    val tips = if (hasRecognizedText) {
        "网络或服务异常，已识别的文字已保留在输入框。"
    } else {
        "网络或服务异常，未识别到文字。"
    }
    // Confirm runs onRetry and cancel runs onDismiss.
    IOSStyleDialog(
        content = tips,
        title = "语音识别已中断",
        confirmText = "重新识别",
        cancelText = "知道了",
        onConfirm = { onRetry() },
        onCancel = onDismiss
    )
}
