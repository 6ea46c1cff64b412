/*
 * Draws a user chat message as one Text bubble capped at a given width. UserMessageContent passes
 * the Dp's raw value as a Float to UserMessageBubble, which turns it back into dp. For example, a
 * limit of 240.dp becomes 240f and then 240.dp again.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** 用户气泡内部内容。 */
private class UserMessageBubble(
    private val message: AiChatMessage.User,
    private val maxWidth: Float,
) : @Composable () -> Unit {
    /**
     * Reads the captured message and width on each composition, so a new bubble object must be
     * built to show different content.
     */
    @Composable
    override fun invoke() {
        // The modifier order matters here. The max width is applied before padding, so the 14 by
        // 10 dp inset counts inside the limit. Clipping before background keeps the primary fill
        // inside the rounded shape, whose top-end corner is 4 dp against 16 dp elsewhere.
        Text(
            text = message.content,
            fontSize = 14.sp,
            lineHeight = 21.sp,
            color = PrilevioAiColors.primaryForeground,
            modifier = Modifier
                .widthIn(max = maxWidth.dp)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 4.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                .background(PrilevioAiColors.primary)
                .padding(horizontal = 14.dp, vertical = 10.dp),
        )
    }
}

/** The user's bubble, at most [widthLimit] wide. */
@Composable
internal fun UserMessageContent(message: AiChatMessage.User, widthLimit: Dp) =
    UserMessageBubble(message, widthLimit.value).invoke()
