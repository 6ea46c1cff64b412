package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.ai.AiLiveActionGate
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.message.markdown.MarkdownView
import com.cyterio.inspectionkit.composeUI.message.streaming.StreamingShimmer
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatMessageInfo
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatMessageStatus

@Composable
private fun AssistantMessageBubble(
    message: AiChatMessage,
    latest: Boolean,
    biUploads: List<String>,
    onSizeChanged: (() -> Unit)?,
    onSuggestedQuestionClick: (String) -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
    onConsumeClientAction: (String) -> Boolean,
    getClientActionDecision: (String) -> Boolean,
    onDecideClientAction: (String, Boolean) -> Boolean,
    onClientAction: (ClientAction) -> Unit,
    onOrderCardNavigate: (OrderCardNavigation) -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
    toolStatus: String? = null
) {
    val clipboardManager = LocalClipboardManager.current
    // 闸门按消息 uiKey 记住：只有本会话实时生成（liveGenerated）的消息在 Done 时才为 true。
    val switcher = remember(message.uiKey) { AiLiveActionGate() }
    // This value is also passed to MarkdownView below. A message loaded as Done without
    // liveGenerated reports false for doneFromLiveSession, so it cannot reach the live-completed
    // state that a message finishing in this session can.
    val liveCompleted = switcher.observe(
        streaming = message.status == AiChatMessageStatus.Streaming,
        doneFromLiveSession = message.liveGenerated && message.status == AiChatMessageStatus.Done,
    )
    // Nested content reads isLast and the BI recommendations through LocalAiChatMessage instead of
    // through parameters. Only content inside this provider sees the values.
    CompositionLocalProvider(
        LocalAiChatMessage provides AiChatMessageInfo(
            isLast = latest,
            biAssetRecommendations = biUploads,
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (onSizeChanged != null) {
                        Modifier.onSizeChanged { onSizeChanged() }
                    } else {
                        Modifier
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(Colors.colorBlue.copy(alpha = 0.07f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_sparkles),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Colors.colorBlue,
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp))
                        .background(
                            if (message.status == AiChatMessageStatus.Failed) {
                                // Failed replies get a reddish background, and the same error
                                // colour family is used by the footer text.
                                Color(0xFFFEF2F2)
                            } else {
                                Color(0xFFF1F5F9)
                            }
                        ).padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Blank content skips the markdown entirely. While streaming, the shimmer
                    // below fills the bubble instead, and a finished blank reply leaves the bubble
                    // empty.
                    if (message.content.isNotBlank()) {
                        MarkdownView(
                            content = message.content,
                            active = message.status == AiChatMessageStatus.Streaming,
                            fontSize = 14,
                            // 传入同一闸门判定。
                            liveCompleted = liveCompleted,
                            onSuggestedQuestionClick = onSuggestedQuestionClick,
                            onReportLinkClick = onReportLinkClick,
                            onConsume = onConsumeClientAction,
                            isDecided = getClientActionDecision,
                            onDecide = onDecideClientAction,
                            onAuthorizedAction = onClientAction,
                            onOrderCardNavigate = onOrderCardNavigate,
                        )
                    }
                    // The shimmer shows only while streaming. A tool status keeps it visible even
                    // after text has arrived. With no tool status it shows only until the first
                    // non-blank content, using "正在思考" as its label.
                    if (message.status == AiChatMessageStatus.Streaming) {
                        if (message.content.isBlank() || toolStatus != null) {
                            StreamingShimmer(text = toolStatus ?: "正在思考")
                        }
                    }
                }
                AssistantMessageFooter(
                    message = message,
                    onCopy = {
                        copyMessageAction(clipboardManager, message)
                    },
                    onRetry = onRetry,
                    onReactionClick = onReactionClick,
                )
            }
        }
    }
}

@Composable
private fun AssistantMessageFooter(
    message: AiChatMessage,
    onCopy: () -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
) {
    // The footer stays hidden while streaming, so copy, retry and reactions never act on a partial
    // reply.
    if (message.status == AiChatMessageStatus.Streaming) {
        return
    }
    Row(
        modifier = Modifier.padding(horizontal = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Failed gets the error text and a retry button. Every other non-streaming status gets the
        // reply actions.
        if (message.status == AiChatMessageStatus.Failed) {
            FailedMessageActions(
                error = message.error,
                onRetry = onRetry,
            )
        } else {
            ReplyMessageActions(
                message = message,
                onCopy = onCopy,
                onRetry = onRetry,
                onReactionClick = onReactionClick,
            )
        }
    }
}

@Composable
private fun FailedMessageActions(
    error: String?,
    onRetry: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // A null or blank error leaves only the retry button.
        if (!error.isNullOrBlank()) {
            Text(
                text = error,
                fontSize = 11.sp,
                color = Color(0xFFE5635F),
                lineHeight = 15.sp,
            )
        }
        FooterTextAction(
            iconRes = R.drawable.ic_ai_retry,
            label = "重试",
            onClick = onRetry,
        )
    }
}

@Composable
private fun ReplyMessageActions(
    message: AiChatMessage,
    onCopy: () -> Unit,
    onRetry: () -> Unit,
    onReactionClick: (String) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterIconAction(
            iconRes = R.drawable.ic_ai_copy,
            contentDescription = "复制",
            tint = Color(0xFF9AA3AE),
            onClick = onCopy,
        )
        // This refresh shares onRetry with the failed-state retry button.
        FooterIconAction(
            iconRes = R.drawable.ic_ai_retry,
            contentDescription = "刷新",
            tint = Color(0xFF9AA3AE),
            onClick = onRetry,
        )
        // The filled icon and darker tint mark the current reaction. The click always sends "up",
        // so any toggling is up to onReactionClick.
        FooterIconAction(
            iconRes = if (message.reactionType == "up") {
                R.drawable.ic_ai_thumb_up_filled
            } else {
                R.drawable.ic_ai_thumb_up
            },
            contentDescription = "赞",
            tint = if (message.reactionType == "up") Color(0xFF101318) else Color(0xFF9AA3AE),
            onClick = { onReactionClick("up") },
        )
        // The click always sends "down", whatever the current reaction is.
        FooterIconAction(
            iconRes = if (message.reactionType == "down") {
                R.drawable.ic_ai_thumb_down_filled
            } else {
                R.drawable.ic_ai_thumb_down
            },
            contentDescription = "踩",
            tint = if (message.reactionType == "down") Color(0xFF101318) else Color(0xFF9AA3AE),
            onClick = { onReactionClick("down") },
        )
        // The badge is hidden when risk is null or "none". Values outside high, medium and low are
        // shown as raw text.
        message.risk?.takeIf { it != "none" }?.let { risk ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFF1F6FF))
                    .padding(horizontal = 5.dp, vertical = 3.dp),
            ) {
                Text(
                    text = when (risk) {
                        "high" -> "高风险"
                        "medium" -> "需确认"
                        "low" -> "低风险"
                        else -> risk
                    },
                    fontSize = 6.sp,
                    color = Colors.colorBlue,
                )
            }
        }
    }
}

@Composable
private fun FooterTextAction(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFF1F6FF))
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = Colors.colorBlue,
            modifier = Modifier.size(12.dp),
        )
        Text(
            text = label,
            fontSize = 10.sp,
            color = Colors.colorBlue,
        )
    }
}

@Composable
private fun FooterIconAction(
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit,
) {
    // The clickable box is 20dp around a 13dp icon, which gives a larger tap area than the icon
    // itself.
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier.size(13.dp),
        )
    }
}

private fun copyMessageAction(
    clipboardManager: ClipboardManager,
    message: AiChatMessage,
) {
    // Copies the raw content string, so markdown syntax is copied as is rather than as rendered
    // text.
    clipboardManager.setText(AnnotatedString(message.content))
}

/**
 * Counts as near the bottom when the last visible item is one of the final two. With 10 items, a
 * last visible index of 8 gives true and 7 gives false. With no visible items (an empty list, or
 * before the first layout) it returns true.
 */
private fun isNearBottom(state: LazyListState): Boolean {
    val layoutInfo = state.layoutInfo
    val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return true
    return lastVisibleItemIndex >= layoutInfo.totalItemsCount - 2
}
