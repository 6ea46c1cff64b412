/*
 * Renders one assistant reply in Compose. The sections stack in a column: tool work lines, the
 * reply's segments as text bubbles or inline widget cards, a live status shimmer, a meta row, and
 * follow-up suggestion chips. AssistantReplyBody packs its arguments into an
 * AssistantMessageContent and runs that object's invoke extension on the caller's
 * BoxWithConstraintsScope, so the box's maxWidth sizes the widgets. Caller flags (streaming,
 * finished, failed, latest, holdsAnswers) decide which sections appear. User actions leave only
 * through the onReact, onRetry and onSuggestion callbacks.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.ui.unit.Dp
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.message.streaming.StreamingShimmer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReplyStatus
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatStep
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Holds every input of one reply render as read-only fields, so the composable body below reads
 * them as plain properties instead of taking a long parameter list.
 */
private class AssistantMessageContent(
    val shownWork: List<AiChatStep>,
    val parts: AiReplyParts,
    val thinking: String?,
    val streaming: Boolean,
    val latest: Boolean,
    val finished: Boolean,
    val holdsAnswers: Boolean,
    val message: AiChatMessage.Assistant,
    val onReact: (String, AiChatReaction) -> Unit,
    val failed: Boolean,
    val onRetry: () -> Unit,
    val clipboard: ClipboardManager,
    val context: Context,
    val onSuggestion: (String) -> Unit,
) {
    /**
     * invoke is a member extension, so a call needs two receivers: this content object and a
     * BoxWithConstraintsScope. AssistantReplyBody supplies both.
     */
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // The box's maximum width is read once and handed to every widget segment. Each widget
        // card is therefore sized against the reply's container, not against its own content.
        val widgetWidth = maxWidth
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Tool steps render plain, as work lines.
        if (shownWork.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // One WorkLine per step, in list order, placed above all reply segments.
                for (step in shownWork) WorkLine(step)
            }
        }

        // The reply, in order. A text run renders as a flat bubble;
        // a widget renders as a card in place.
        parts.segments.forEachIndexed { index, segment ->
            when (segment) {
                is AiReplySegment.Text -> Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp))
                        .background(AssistantBubble)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ReplyText(segment.content)
                }
                is AiReplySegment.Widget -> {
                    // Message id, falling back to the key while the row has no id.
                    val messageId = message.id ?: message.key
                    // blockIndex is the segment's position among all segments, text included. For
                    // text, widget, text, widget, the two widgets get indices 1 and 3, not 0 and
                    // 1. It is passed together with messageId.
                    ReplyWidget(
                        segment = segment,
                        messageId = messageId,
                        blockIndex = index,
                        streaming = streaming,
                        live = message.live,
                        width = widgetWidth,
                    )
                }
            }
        }

        // Live status tail under the reply, shown with its trailing ellipsis removed.
        if (thinking != null) {
            // Uses the same shape, background and padding as a text bubble, so the status line
            // sits below the reply as one more bubble.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp))
                    .background(AssistantBubble)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // removeSuffix drops a single trailing "…" character only. "搜索中…" becomes "搜索中",
                // while a three-dot "..." ending is left unchanged.
                StreamingShimmer(thinking.removeSuffix("…"))
            }
        }

        // Meta row: time · copy · 有帮助/没帮助 (finished) · 已停止/回复没有完成 · 重试.
        if (!streaming) {
            // The whole meta row appears only when streaming is false. While a reply streams, no
            // time, copy, reaction, status label or retry is shown.
            Row(
                modifier = Modifier.padding(horizontal = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The timestamp shows only when createdAt is non-null. messageTime formats it.
                message.createdAt?.let { Text(messageTime(it), color = Muted, fontSize = 10.sp) }
                // Copy needs a finished reply with non-empty parts.text. A finished reply with no
                // text shows neither copy nor reactions.
                if (finished && parts.text.isNotEmpty()) {
                    // Puts parts.text on the clipboard as an AnnotatedString, then confirms with a
                    // short toast.
                    MetaButton("复制", PrilevioAiIcons.copy, Muted, false) {
                        clipboard.setText(AnnotatedString(parts.text))
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
                    }
                    // Reaction only on a persisted reply (has an id).
                    if (message.id != null) {
                        // Each thumb is tinted and passed as selected when the stored reaction
                        // matches it. A tap always sends that reaction, even if it is already set,
                        // so toggling or clearing is left to onReact.
                        MetaButton("有帮助", PrilevioAiIcons.thumbsUp,
                            if (message.reaction == AiChatReaction.Up) PrilevioAiColors.primary else Muted,
                            message.reaction == AiChatReaction.Up) {
                            // The id is checked again inside the click lambda so that onReact
                            // receives a non-null String.
                            message.id?.let { onReact(it, AiChatReaction.Up) }
                        }
                        MetaButton("没帮助", PrilevioAiIcons.thumbsDown,
                            if (message.reaction == AiChatReaction.Down) PrilevioAiColors.red else Muted,
                            message.reaction == AiChatReaction.Down) {
                            message.id?.let { onReact(it, AiChatReaction.Down) }
                        }
                    }
                }
                // Label reflects the reason: stopped vs failed.
                if (failed) {
                    // Destructive tone for a failed reply, muted for a stopped one.
                    val incomplete = message.status == AiChatReplyStatus.Failed
                    // The label shows whenever failed is true. Status Failed gives the destructive
                    // "回复没有完成"; any other status gives the muted "已停止".
                    Text(
                        if (incomplete) "回复没有完成" else "已停止",
                        color = if (incomplete) PrilevioAiColors.destructive else Muted,
                        fontSize = 11.sp,
                    )
                }
                // Retry only on the latest incomplete assistant message.
                if (failed && latest) {
                    // Retry needs both failed and latest, so an older incomplete reply shows its
                    // label but offers no retry. The clickable wraps both icon and text, so either
                    // one triggers onRetry.
                    Row(
                        modifier = Modifier.clickable(onClick = onRetry),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(PrilevioAiIcons.refreshCw, null, Modifier.size(11.dp), PrilevioAiColors.primary)
                        Text("重试", color = PrilevioAiColors.primary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }

        // Follow-up suggestions only on the latest finished message that does not hold answers.
        if (latest && finished && !holdsAnswers && parts.suggestions.isNotEmpty()) {
            // Suggestions are listed in their given order, and each chip passes its own text to
            // onSuggestion. Modifier order matters: clip comes before clickable so the ripple
            // stays inside the rounded shape, and padding comes after clickable so the padded area
            // is tappable too.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                for (suggestion in parts.suggestions) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(PrilevioAiColors.card)
                            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(16.dp))
                            .clickable { onSuggestion(suggestion) }
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                    ) {
                        Text(suggestion, color = PrilevioAiColors.foreground, fontSize = 12.sp)
                    }
                }
            }
        }
        }
    }
}

/**
 * The assistant reply: work lines, reply segments, status, meta row and suggestions, laid out
 * against this box's width ([widthLimit] is that same width).
 */
@Composable
internal fun BoxWithConstraintsScope.AssistantReplyBody(
    work: List<AiChatStep>,
    parts: AiReplyParts,
    thinking: String?,
    streaming: Boolean,
    latest: Boolean,
    finished: Boolean,
    holdsAnswers: Boolean,
    message: AiChatMessage.Assistant,
    onReact: (String, AiChatReaction) -> Unit,
    failed: Boolean,
    onRetry: () -> Unit,
    clipboard: ClipboardManager,
    context: Context,
    onSuggestion: (String) -> Unit,
    widthLimit: Dp,
) {
    // The box scope is saved before with(...), because inside that lambda this refers to the
    // content object. scope.invoke() then calls the member extension with the content object as
    // dispatch receiver and the saved box scope as extension receiver.
    val scope = this
    with(
        AssistantMessageContent(
            work, parts, thinking, streaming, latest, finished, holdsAnswers, message, onReact,
            failed, onRetry, clipboard, context, onSuggestion,
        ),
    ) { scope.invoke() }
}
