/*
 * Hosts the order's chat inside a modal bottom sheet and switches its content on
 * OrderChatSheetMode: picking members for a new group, the conversation, or the room detail. The
 * sheet only forwards data. Every list and flag comes from the caller and every action leaves
 * through a callback, so moving between modes is done by the caller passing a new mode; the
 * detail's back action, for example, calls onOpenConversation with its thread. The member picker
 * holds the only local state, the set of picked member ids, which starts as the suggested members
 * and is turned back into contacts for onCreateGroup.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.view_model.ChatConversationContactCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType
import com.cyterio.inspectionkit.view_model.MessageContactItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind

/**
 * The order's chat in the task detail, as a sheet: picking the members of a new order group, the
 * conversation itself, or its detail (members and room actions).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderChatSheet(
    mode: OrderChatSheetMode,
    task: TaskInfo,
    contacts: List<MessageContactItem>,
    suggestedMembers: List<MessageContactItem>,
    detailMembers: List<ChatDetailMember>,
    detailTitle: String,
    detailIsOwner: Boolean,
    chatConversationUiState: ChatConversationUiState,
    onDismiss: () -> Unit,
    onOpenDetail: () -> Unit,
    onOpenConversation: (com.cyterio.inspectionkit.view_model.MessageCenterItem) -> Unit,
    onContactClick: (ChatDetailMember) -> Unit,
    onInvite: () -> Unit,
    onLeave: () -> Unit,
    onDismissRoom: () -> Unit,
    onTaskCardClick: (ChatConversationTaskCardItem) -> Unit,
    onTyping: () -> Unit,
    onStopTyping: () -> Unit,
    onReportLinkClick: (ReportLinkPayload) -> Unit,
    onCreateGroup: (List<MessageContactItem>) -> Unit,
    onSend: (text: String, quoteMessageId: String?, mentions: List<ChatMessageMention>) -> Unit,
    onSendMarkdown: (String) -> Unit,
    onEditText: (messageId: String, text: String) -> Unit,
    onForward: (messageId: String, contact: MessageContactItem) -> Unit,
    onPickImages: () -> Unit,
    onTakePhoto: () -> Unit,
    onSendAudio: (path: String, durationMs: Long, waveform: List<Float>) -> Unit,
    onSendTaskCard: (OrderSearchResult, ChatTaskCardPickerType, Int?) -> Unit,
    onSendContactCard: (MessageContactItem) -> Unit,
    onMarkAudioPlayed: (String) -> Unit,
    onLoadPreviousTaskFlows: () -> Unit,
    onOpenContactCard: (ChatConversationContactCardItem) -> Unit,
    onLoadReaders: (String) -> Unit,
    onLoadEarlierMessages: () -> Unit,
    onDeleteMessage: (String) -> Unit,
    onToggleReaction: (String, String) -> Unit,
    onResendMessage: (String) -> Unit,
    onDismissReaders: () -> Unit,
    onAskServiceAssistant: (String) -> Unit,
    onOpenServiceAssistantReport: (ReportLinkPayload) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height; any dismiss gesture goes
    // to onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
    ) {
        // The content takes 92% of the height the sheet allows, and the three modes share this
        // box.
        Box(Modifier.fillMaxWidth().fillMaxHeight(0.92f)) {
            // In the conversation, the thread from the UI state wins and the mode's thread fills
            // in until that state has one; the conversation's second send argument is dropped, so
            // onSend always gets null as quoteMessageId. Back dismisses the whole sheet, and
            // status-bar padding is off because the content sits in a sheet. In the detail, a
            // blank detailTitle falls back to the thread's title, any kind other than Private
            // counts as a group chat, and back returns to the conversation through
            // onOpenConversation.
            when (mode) {
                // PickMembers is matched by equality, while the other two modes are matched by
                // type because they carry a thread.
                OrderChatSheetMode.PickMembers -> OrderChatMemberPicker(task, contacts, suggestedMembers, onCreateGroup)
                is OrderChatSheetMode.Conversation -> ChatConversationScreen(
                    thread = chatConversationUiState.thread ?: mode.thread,
                    state = chatConversationUiState,
                    contacts = contacts,
                    onBack = onDismiss,
                    onMore = onOpenDetail,
                    onSendText = { content, _, mentions -> onSend(content, null, mentions) },
                    onSendMarkdown = onSendMarkdown,
                    onEditText = onEditText,
                    onForwardMessage = onForward,
                    onPickMedia = onPickImages,
                    onTakePhoto = onTakePhoto,
                    onSendAudio = onSendAudio,
                    onSendTaskCard = onSendTaskCard,
                    onSendContactCard = onSendContactCard,
                    onAudioPlayed = onMarkAudioPlayed,
                    onTaskCardClick = onTaskCardClick,
                    onContactCardClick = onOpenContactCard,
                    onReadMarkClick = onLoadReaders,
                    onLoadEarlierMessages = onLoadEarlierMessages,
                    onDeleteMessage = onDeleteMessage,
                    onToggleReaction = onToggleReaction,
                    onResendMessage = onResendMessage,
                    onDismissReaders = onDismissReaders,
                    onSuggestedQuestionClick = onAskServiceAssistant,
                    onReportLinkClick = onOpenServiceAssistantReport,
                    onTyping = onTyping,
                    onStopTyping = onStopTyping,
                    applyStatusBarPadding = false,
                )
                is OrderChatSheetMode.Detail -> ChatDetailScreen(
                    thread = mode.thread,
                    members = detailMembers,
                    title = detailTitle.ifBlank { mode.thread.title },
                    isGroupChat = mode.thread.kind != MessageThreadKind.Private,
                    isOwner = detailIsOwner,
                    onBack = { onOpenConversation(mode.thread) },
                    onContactClick = onContactClick,
                    onInvite = onInvite,
                    onLeave = onLeave,
                    onDismissRoom = onDismissRoom,
                )
            }
        }
    }
}

/** The order's related members first, then every colleague; the picked ones make the new group. */
@Composable
private fun OrderChatMemberPicker(
    task: TaskInfo,
    contacts: List<MessageContactItem>,
    suggestedMembers: List<MessageContactItem>,
    onCreateGroup: (List<MessageContactItem>) -> Unit,
) {
    // Suggested members come first, marked related, and then every contact whose memberId is not
    // among them: suggested [A, B] with contacts [A, C] gives A and B as related and C as other.
    // The list is rebuilt when either input list changes.
    val options = remember(contacts, suggestedMembers) {
        suggestedMembers.map { OrderChatMemberOption(it, related = true) } +
            contacts.filter { c -> suggestedMembers.none { it.memberId == c.memberId } }.map { OrderChatMemberOption(it, related = false) }
    }
    // The picked set starts with all suggested ids and is remembered without a key, so a later
    // change to suggestedMembers does not reset what the user picked.
    val picked = remember { mutableStateOf(suggestedMembers.map { it.memberId }.toSet()) }
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The group title uses the plate, then the order number, and is empty when both are
            // missing.
            Text("[${task.licensePlateNo ?: task.orderNo.orEmpty()}] 内部交流群", fontSize = 16.sp, modifier = Modifier.weight(1f))
            // The create action is grey and does not respond while nothing is picked.
            Text(
                "创建群聊",
                color = if (picked.value.isEmpty()) Color(0xFFB0B8C4) else Color(0xFF2F80ED),
                fontSize = 15.sp,
                modifier = Modifier.clickable(enabled = picked.value.isNotEmpty()) {
                    // Contacts are returned in options order (related first), keeping only those
                    // whose memberId is picked.
                    onCreateGroup(options.map { it.contact }.filter { it.memberId in picked.value })
                }.padding(8.dp),
            )
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // groupBy creates a key only for a group that has entries, and reverseOrder sorts true
            // before false, so the related header comes first and an empty group gets no header.
            options.groupBy { it.related }.toSortedMap(reverseOrder()).forEach { (related, group) ->
                item { Text(if (related) "相关成员" else "其他联系人", fontSize = 12.sp, color = Color(0xFF8A94A6), modifier = Modifier.padding(16.dp, 6.dp)) }
                // memberId is the lazy-list key, so ids must be unique across all options, because
                // a lazy list does not accept duplicate keys.
                items(group, key = { it.contact.memberId }) { option ->
                    OrderChatPickerRow(option.contact, option.contact.memberId in picked.value) {
                        // A tap removes the id if it is present and adds it otherwise; assigning a
                        // new set to the state is what triggers recomposition.
                        picked.value = picked.value.let { if (option.contact.memberId in it) it - option.contact.memberId else it + option.contact.memberId }
                    }
                }
            }
        }
    }
}

/** One colleague in the picker, checked when picked; a tap toggles it. */
@Composable
private fun OrderChatPickerRow(member: MessageContactItem, checked: Boolean, onToggle: () -> Unit) {
    // The whole row is the tap target; the 16dp square is filled blue when checked and grey when
    // not.
    Row(Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(16.dp, 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(16.dp).background(if (checked) Color(0xFF2F80ED) else Color(0xFFE5E7EB)))
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(member.name, fontSize = 15.sp)
            // The title line is drawn only for a non-blank title.
            if (member.title.isNotBlank()) Text(member.title, fontSize = 12.sp, color = Color(0xFF8A94A6))
        }
    }
}
