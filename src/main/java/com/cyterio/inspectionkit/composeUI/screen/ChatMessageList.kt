package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.view_model.ChatConversationContactCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import com.cyterio.inspectionkit.view_model.ChatConversationMessageStatus
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatMessageReadersSheet

/** A voice message being recorded, from [startedAtMillis]. */
data class ChatVoiceRecordingState(val startedAtMillis: Long)

/**
 * The conversation's messages, oldest first, kept scrolled to the newest. Tapping a bubble opens its
 * actions (reply, forward, edit and delete for own texts, reactions); a failed own message offers a
 * resend; the read count opens the readers.
 */
@Composable
fun ChatMessageList(
    messages: List<ChatConversationMessageItem>,
    loading: Boolean,
    loadingEarlier: Boolean,
    hasMoreEarlier: Boolean,
    showSenderName: Boolean,
    showAvatar: Boolean,
    onAudioPlayed: (String) -> Unit,
    onTaskCardClick: (ChatConversationTaskCardItem) -> Unit,
    onContactCardClick: (ChatConversationContactCardItem) -> Unit,
    onReadMarkClick: (String) -> Unit,
    onLoadEarlierMessages: () -> Unit,
    onQuote: (ChatConversationMessageItem) -> Unit,
    onForward: (ChatConversationMessageItem) -> Unit,
    onEdit: (ChatConversationMessageItem) -> Unit,
    onDeleteMessage: (String) -> Unit,
    onToggleReaction: (String, String) -> Unit,
    onResendMessage: (String) -> Unit,
    onSuggestedQuestionClick: (String) -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    var actionsFor by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(messages.lastOrNull()?.id) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.size)
    }
    LazyColumn(modifier, state = listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            when {
                loading && messages.isEmpty() -> ChatHint("加载中…")
                loadingEarlier -> ChatHint("加载中…")
                hasMoreEarlier -> ChatHint("查看更早的消息", Modifier.clickable(onClick = onLoadEarlierMessages))
                messages.isEmpty() -> ChatHint("暂无消息")
            }
        }
        items(messages, key = { it.id }) { message ->
            if (message.isSystem) {
                ChatHint(message.text)
                return@items
            }
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                horizontalAlignment = if (message.incoming) Alignment.Start else Alignment.End,
            ) {
                if (showSenderName && message.incoming) {
                    Text(message.authorName.orEmpty(), color = Color(0xFF8A94A6), fontSize = 11.sp)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (showAvatar && message.incoming) {
                        Box(Modifier.size(28.dp).clip(CircleShape).background(Color(0xFFD5DDEA)), contentAlignment = Alignment.Center) {
                            Text(message.authorName.orEmpty().take(1), fontSize = 12.sp)
                        }
                    }
                    Column(
                        Modifier
                            .padding(horizontal = 6.dp)
                            .widthIn(max = 260.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (message.incoming) Color.White else Color(0xFF2F80ED))
                            .clickable {
                                if (message.deleted) return@clickable
                                message.audio?.let { onAudioPlayed(message.id) }
                                message.taskCard?.let(onTaskCardClick)
                                message.contactCard?.let(onContactCardClick)
                                actionsFor = if (actionsFor == message.id) null else message.id
                            }
                            .padding(10.dp),
                    ) {
                        message.quote?.let { Text("${it.authorName}：${it.preview}", fontSize = 11.sp, color = Color(0xFF8A94A6)) }
                        Text(
                            message.bubbleText(),
                            color = if (message.incoming) Color(0xFF111827) else Color.White,
                            fontSize = 15.sp,
                        )
                    }
                }
                if (message.reactions.isNotEmpty()) Text(message.reactions.joinToString(" "), fontSize = 12.sp)
                if (!message.incoming && message.status == ChatConversationMessageStatus.Failed) {
                    Text("发送失败，重发", color = Color(0xFFDC2626), fontSize = 11.sp, modifier = Modifier.clickable { onResendMessage(message.id) })
                } else if (!message.incoming && message.readByCount > 0) {
                    Text("${message.readByCount}人已读", color = Color(0xFF8A94A6), fontSize = 11.sp, modifier = Modifier.clickable { onReadMarkClick(message.id) })
                }
                if (actionsFor == message.id) {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(4.dp)) {
                        fun act(block: () -> Unit) { actionsFor = null; block() }
                        ChatActionText("回复") { act { onQuote(message) } }
                        ChatActionText("转发") { act { onForward(message) } }
                        if (!message.incoming && message.audio == null && message.mediaItems.isEmpty() && message.taskCard == null) {
                            ChatActionText("编辑") { act { onEdit(message) } }
                        }
                        if (!message.incoming) ChatActionText("删除") { act { onDeleteMessage(message.id) } }
                        ChatActionText("👍") { act { onToggleReaction(message.id, "👍") } }
                    }
                }
            }
        }
    }
}

private fun ChatConversationMessageItem.bubbleText(): String = when {
    deleted -> "消息已删除"
    !markdown.isNullOrBlank() -> markdown
    text.isNotBlank() -> text
    audio != null -> "[语音]"
    mediaItems.isNotEmpty() -> "[图片]"
    taskCard != null -> "[工单] ${taskCard.title}"
    contactCard != null -> "[名片] ${contactCard.name}"
    else -> "[消息]"
}

@Composable
private fun ChatHint(text: String, modifier: Modifier = Modifier) {
    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color(0xFF8A94A6), fontSize = 12.sp, modifier = modifier)
    }
}

@Composable
private fun ChatActionText(label: String, onClick: () -> Unit) {
    Text(label, color = Color(0xFF2F80ED), fontSize = 13.sp, modifier = Modifier.clickable(onClick = onClick).padding(4.dp))
}

/** Who has read a message: shows while loading, the error, or the readers with their read time. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatMessageReadersBottomSheet(
    sheet: ChatMessageReadersSheet?,
    loading: Boolean,
    error: String?,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(sheet?.title ?: "已读成员", fontSize = 16.sp)
            when {
                loading -> ChatHint("加载中…")
                error != null -> ChatHint(error)
                else -> sheet?.readers.orEmpty().forEach { reader ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(reader.name, fontSize = 14.sp)
                        Text(reader.readAtText, color = Color(0xFF8A94A6), fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

/** The green dot beside an online peer's name. */
@Composable
fun ChatPresenceDot(size: Dp = 8.dp, modifier: Modifier = Modifier) {
    Box(modifier.size(size).clip(CircleShape).background(Color(0xFF22C55E)))
}
