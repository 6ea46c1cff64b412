package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatMessageStatus

// Draws the footer under an assistant message according to the message status
// (time and copy/reaction actions when done, retry when failed, and so on).
@Composable
private fun AssistantMessageFooter(
    message: AiChatMessage,
    onCopy: () -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
) {
    when (message.status) {
        AiChatMessageStatus.Done -> {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = message.createdAt.toMessageTimeText(), color = Color(0xFF94A3B8), fontSize = 10.sp)
                // The copy and reaction actions appear only when the message has content, so a
                // finished message with empty content shows just its time.
                if (message.content.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
                        AssistantFooterAction(R.drawable.ic_ai_copy, "复制", onClick = onCopy)
                        // The key passed to onReactionClick must match the string compared with
                        // message.reaction, or the icon will never show as selected; the same
                        // holds for "down" below.
                        AssistantFooterAction(
                            iconRes = R.drawable.ic_ai_thumbs_up,
                            description = "点赞",
                            selected = message.reaction == "up",
                            selectedColor = Colors.colorBlue,
                        ) { onReactionClick("up") }
                        AssistantFooterAction(
                            iconRes = R.drawable.ic_ai_thumbs_down,
                            description = "点踩",
                            selected = message.reaction == "down",
                            selectedColor = Color(0xFFEF4444),
                        ) { onReactionClick("down") }
                    }
                }
            }
        }
        // No footer is drawn while a reply is sending or streaming, so partial text offers no
        // copy, reaction or retry.
        AiChatMessageStatus.Streaming,
        AiChatMessageStatus.Sending -> Unit
        AiChatMessageStatus.Failed -> {
            // The whole failure text is the click target for onRetry.
            Text(
                text = "生成失败，点击重试",
                modifier = Modifier.clickable(onClick = onRetry),
                color = Color(0xFFB42318),
                fontSize = 13.sp,
            )
        }
        AiChatMessageStatus.Stopped -> Text(text = "已停止", color = Colors.color999, fontSize = 12.sp)
        else -> Unit
    }
}
