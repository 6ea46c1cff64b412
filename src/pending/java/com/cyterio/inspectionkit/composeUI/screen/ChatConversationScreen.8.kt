package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind
import com.cyterio.inspectionkit.voice_input.capture.ChatVoiceCapture
import java.lang.ref.WeakReference

private val IconGray = Color(0xFF4F5A66)

@Composable
private fun SquareIconCanvas(content: DrawScope.() -> Unit) {
    Canvas(modifier = Modifier.size(36.dp), onDraw = content)
}

private fun DrawScope.drawRectIcon() {
    drawRoundRect(
        color = IconGray,
        topLeft = Offset(8.dp.toPx(), 7.dp.toPx()),
        size = Size(20.dp.toPx(), 22.dp.toPx()),
        cornerRadius = CornerRadius(3.dp.toPx()),
        style = Stroke(2.4.dp.toPx())
    )
}

private fun startChatVoiceRecording(
    context: Context,
    onStarted: () -> Unit,
    onFailed: () -> Unit
) {
    val activity = context.findActivity()
    // Without an Activity, recording cannot start, so the failure path runs here instead of
    // calling the capture.
    if (activity == null) {
        ToastUtil.showShort("录音启动失败")
        onFailed()
        return
    }
    // The capture receives only a weak reference to the Activity. Its error message is toasted
    // before onFailed runs.
    ChatVoiceCapture.start(WeakReference(activity), onStarted) {
        ToastUtil.showShort(it)
        onFailed()
    }
}

// Walks the ContextWrapper chain until an Activity is found.
private fun Context.findActivity(): Activity? {
    var current: Context = this
    while (true) {
        if (current is Activity) return current
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
}

private fun MessageCenterItem.toChatTitle(memberCount: Int?): String {
    // Drops a trailing member count such as " (12)" before rebuilding the title.
    val base = title.replace(Regex("""\s*\(\d+\)$"""), "").trim().ifBlank { "聊天" }
    // A null member count adds no suffix. Private chats never show a count.
    return when (kind) {
        MessageThreadKind.CustomerGroup -> {
            // Customer groups without a custom title always get the fixed group label, whatever
            // the stored title says.
            val label = if (hasCustomTitle) base else "群聊"
            label + (memberCount?.let { " ($it)" } ?: "")
        }
        MessageThreadKind.InternalOrderGroup -> base + (memberCount?.let { " ($it)" } ?: "")
        MessageThreadKind.Private -> base
    }
}

private fun Long.toAudioDurationText(): String {
    // Integer division drops the sub-second part, and the floor of 1 makes anything under 1000 ms,
    // including zero or negative input, show as "0:01". For example, 65_400 ms gives 65 s and
    // "1:05". Minutes are never capped, so 3_600_000 ms shows "60:00".
    val totalSeconds = (this / 1000L).coerceAtLeast(1L)
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds % 60L
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}
