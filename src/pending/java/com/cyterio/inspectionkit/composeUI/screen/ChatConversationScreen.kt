package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.platform.LocalContext
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.ChatAiReplyBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.TaskCardPickerBottomSheet
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.chat.ChatMentionTarget
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.network.chat.ChatPresenceRuntime
import com.cyterio.inspectionkit.network.chat.ChatPresenceStore
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.ChatConversationContactCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageContactItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind
import com.cyterio.inspectionkit.view_model.TaskCardPickerViewModel
import com.cyterio.inspectionkit.voice_input.capture.ChatVoiceCapture
import java.io.File
import kotlinx.coroutines.delay

/**
 * Sentinel entry for mentioning everyone. The mention picker recognises it only by platformUserId,
 * so no real contact may share that id.
 */
private val MentionAllContact =
    MessageContactItem(-1, "@all", "所有人", "", null, null, "@")

@Composable
fun ChatConversationScreen(
    thread: MessageCenterItem,
    state: ChatConversationUiState,
    contacts: List<MessageContactItem>,
    onBack: () -> Unit,
    onMore: () -> Unit,
    onSendText: (
        content: String,
        formatType: String,
        mentions: List<ChatMessageMention>,
    ) -> Unit,
    onSendMarkdown: (content: String) -> Unit,
    onEditText: (messageId: String, content: String) -> Unit,
    onForwardMessage: (messageId: String, recipient: MessageContactItem) -> Unit,
    onPickMedia: () -> Unit,
    onTakePhoto: () -> Unit,
    onSendAudio: (
        path: String,
        durationMs: Long,
        waveform: List<Float>,
    ) -> Unit,
    onSendTaskCard: (
        order: OrderSearchResult,
        type: ChatTaskCardPickerType,
        orderId: Int?,
    ) -> Unit,
    onSendContactCard: (card: MessageContactItem) -> Unit,
    onAudioPlayed: (messageId: String) -> Unit,
    onTaskCardClick: (card: ChatConversationTaskCardItem) -> Unit,
    onContactCardClick: (card: ChatConversationContactCardItem) -> Unit,
    onReadMarkClick: (messageId: String) -> Unit,
    onLoadEarlierMessages: () -> Unit,
    onDeleteMessage: (messageId: String) -> Unit,
    onToggleReaction: (messageId: String, emoji: String) -> Unit,
    onResendMessage: (messageId: String) -> Unit,
    onDismissReaders: () -> Unit,
    onSuggestedQuestionClick: (question: String) -> Unit,
    onReportLinkClick: (link: ReportLinkPayload) -> Unit,
    onTyping: () -> Unit = {},
    onStopTyping: () -> Unit = {},
    applyStatusBarPadding: Boolean = true,
    topBar: (@Composable () -> Unit)? = null,
) {
    val context = LocalContext.current
    val taskCardPickerViewModel: TaskCardPickerViewModel = viewModel()
    val onlineKeys by ChatPresenceStore.onlineKeys.collectAsState()
    // Recomputed only when the peer identity or thread kind changes, so presence is not
    // re-requested on every recomposition.
    val presenceRef =
        remember(
            thread.peerPlatformUserId,
            thread.peerAppId,
            thread.peerAppScope,
            thread.kind,
        ) {
            privatePresenceRef(thread)
        }
    // False whenever no presence ref exists, so the online dot and the text fall back to offline.
    val isPeerOnline = presenceRef?.key()?.let { it in onlineKeys } == true
    var inputValue by remember { mutableStateOf(TextFieldValue("")) }
    val inputText = inputValue.text
    var drawer by remember { mutableStateOf(false) }
    var recordingState by remember {
        mutableStateOf<ChatVoiceRecordingState?>(null)
    }
    var recordingDurationMs by remember { mutableStateOf(0L) }
    val liveWaveform by ChatVoiceCapture.liveWaveform.collectAsState()
    var composerVisible by remember { mutableStateOf(true) }
    var pendingVoiceStart by remember { mutableStateOf(false) }
    var quotedMessage by remember {
        mutableStateOf<ChatConversationMessageItem?>(null)
    }
    var editingMessage by remember {
        mutableStateOf<ChatConversationMessageItem?>(null)
    }
    var forwardingMessage by remember {
        mutableStateOf<ChatConversationMessageItem?>(null)
    }
    var showContactPicker by remember { mutableStateOf(false) }
    var taskCardPickerType by remember {
        mutableStateOf<ChatTaskCardPickerType?>(null)
    }
    var aiReplyVisible by remember { mutableStateOf(false) }
    var mentionPickerVisible by remember { mutableStateOf(false) }
    var contactPickerQuery by remember { mutableStateOf("") }
    var pendingMentions by remember {
        mutableStateOf<List<PendingChatMention>>(emptyList())
    }
    val roomMembers = state.roomMembers
    // Room members, when known, replace the contact list as mention candidates. Bots sort first,
    // and the stable sort keeps the member order within each group.
    val mentionContacts =
        remember(roomMembers, contacts) {
            if (roomMembers.isNullOrEmpty()) {
                contacts
            } else {
                roomMembers.map { member ->
                    member.toMentionContactItem(contacts)
                }
                    .sortedWith(
                        compareBy<MessageContactItem> { contact ->
                            if (contact.memberType == ChatRoomMemberType.Bot) 0 else 1
                        }
                    )
            }
        }
    val nonSelfMentionContacts =
        mentionContacts.filter { !it.isCurrentUserContact() }
    // The forward, contact-card and mention pickers share one query. Every dismiss or pick clears
    // it, so a later picker does not open pre-filtered.
    val visibleContactCandidates =
        remember(contacts, contactPickerQuery) {
            contacts.filter { contact ->
                contactPickerQuery.isBlank() ||
                    contact.name.contains(
                        contactPickerQuery,
                        ignoreCase = true,
                    ) ||
                    contact.title.contains(
                        contactPickerQuery,
                        ignoreCase = true,
                    )
            }
        }
    val visibleMentionCandidates =
        remember(nonSelfMentionContacts, contactPickerQuery) {
            val filtered =
                nonSelfMentionContacts.filter { contact ->
                    contactPickerQuery.isBlank() ||
                        contact.name.contains(
                            contactPickerQuery,
                            ignoreCase = true,
                        ) ||
                        contact.title.contains(
                            contactPickerQuery,
                            ignoreCase = true,
                        )
                }
            // The "@all" entry is offered for a blank query or a query contained in its name. This
            // check is case-sensitive, unlike the contact filter above.
            if (
                contactPickerQuery.isBlank() ||
                "所有人".contains(contactPickerQuery)
            ) {
                listOf(MentionAllContact) + filtered
            } else {
                filtered
            }
        }
    // Presence is refreshed once per distinct ref, never for a null ref.
    LaunchedEffect(presenceRef) {
        presenceRef?.let {
            ChatPresenceRuntime.refreshPresence(listOf(it))
        }
    }
    // Clears the typing signal when the screen leaves composition, even mid-typing.
    DisposableEffect(Unit) {
        onDispose { onStopTyping() }
    }
    // Keyed on the start time, so each new recording restarts the ticker. The duration refreshes
    // every 200 ms, e.g. a start 1,500 ms ago shows 1500. It resets to 0 once recording stops.
    LaunchedEffect(recordingState?.startedAtMillis) {
        while (recordingState != null) {
            recordingDurationMs =
                System.currentTimeMillis() -
                    (recordingState?.startedAtMillis ?: System.currentTimeMillis())
            delay(200)
        }
        recordingDurationMs = 0L
    }
    // Keyed on the flag, so setting it true relaunches the effect. Both callbacks clear the flag,
    // so capture starts once per request.
    LaunchedEffect(pendingVoiceStart) {
        if (!pendingVoiceStart) return@LaunchedEffect
        // Waits 32 ms, about two frames at 60 Hz, after the composer is hidden before starting
        // capture.
        delay(32)
        startChatVoiceRecording(
            context = context,
            onStart = {
                recordingState = ChatVoiceRecordingState(startedAtMillis = System.currentTimeMillis())
                pendingVoiceStart = false
            },
            onFinish = {
                pendingVoiceStart = false
                composerVisible = true
                recordingState = null
            },
        )
    }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ChatBg)
                .then(if (applyStatusBarPadding) Modifier.statusBarsPadding() else Modifier)
                .imePadding(),
    ) {
        val title = toChatTitle(thread, state.memberCount)
        // A typing indicator takes precedence over presence text.
        val subtitle =
            state.typingText
                ?: if (thread.kind == MessageThreadKind.Private) {
                    if (isPeerOnline) "在线" else "离线"
                } else {
                    state.presenceText
                }
        if (topBar != null) {
            topBar()
        } else {
            AppTopBar(
                title = title,
                onBack = onBack,
                subtitle = subtitle,
                subtitleColor = Color(0xFF8A94A6),
                height = 56.dp,
                titleFontSize = 18.sp,
                windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                actions = {
                    IconButton(onClick = onMore) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                },
                titleTrailing = {
                    if (isPeerOnline) {
                        Spacer(Modifier.width(4.dp))
                        ChatPresenceDot(size = 10.dp)
                    }
                },
            )
        }
        ChatMessageList(
            messages = state.messages,
            loading = state.loading,
            loadingEarlier = state.loadingEarlier,
            hasMoreEarlier = state.hasMoreEarlier,
            showSenderName = thread.kind != MessageThreadKind.Private,
            showAvatar = thread.kind != MessageThreadKind.Private,
            onAudioPlayed = onAudioPlayed,
            onTaskCardClick = onTaskCardClick,
            onContactCardClick = onContactCardClick,
            onReadMarkClick = onReadMarkClick,
            onLoadEarlierMessages = onLoadEarlierMessages,
            onQuote = { quotedMessage = it },
            onForward = { forwardingMessage = it },
            onEdit = {
                editingMessage = it
                quotedMessage = null
                drawer = false
                inputValue = TextFieldValue(it.text, TextRange(it.text.length))
                pendingMentions = emptyList()
            },
            onDeleteMessage = onDeleteMessage,
            onToggleReaction = onToggleReaction,
            onResendMessage = onResendMessage,
            onSuggestedQuestionClick = onSuggestedQuestionClick,
            onReportLinkClick = onReportLinkClick,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )

        quotedMessage?.let { message ->
            QuoteInputPreview(
                label = "回复 ${message.authorName?.takeIf { it.isNotBlank() } ?: if (message.incoming) "对方" else "我"}",
                message = message,
                onClose = { quotedMessage = null },
            )
        }
        editingMessage?.let { message ->
            QuoteInputPreview(
                label = "编辑消息",
                message = message,
                onClose = {
                    editingMessage = null
                    inputValue = TextFieldValue("")
                    pendingMentions = emptyList()
                },
            )
        }
        // Blank or whitespace-only input is never sent. Mention offsets refer to the trimmed text.
        val sendText: (String) -> Unit = send@{ rawText ->
            val text = rawText.trim()
            if (text.isBlank()) return@send
            val editTarget = editingMessage
            // An edit sends only the new text, without mentions or a quote prefix, and leaves the
            // quoted message untouched.
            if (editTarget != null) {
                onStopTyping()
                onEditText(editTarget.id, text)
                editingMessage = null
                inputValue = TextFieldValue("")
                pendingMentions = emptyList()
                drawer = false
                return@send
            }
            // Each pending mention is located by the first occurrence of its display text in the
            // trimmed text. Mentions whose text was deleted are dropped. Two mentions with the
            // same name both resolve to the first occurrence.
            val mentions =
                pendingMentions.mapNotNull { mention ->
                    val index = text.indexOf(mention.displayText)
                    if (index < 0) return@mapNotNull null
                    mention.target.toChatMessageMention(index, mention.displayText.length)
                }
            val quoted = quotedMessage
            onSendText(
                if (quoted == null) {
                    text
                } else {
                    "回复：${quoted.text.take(40)}\n$text"
                },
                "text",
                mentions,
            )
            onStopTyping()
            inputValue = TextFieldValue("")
            pendingMentions = emptyList()
            quotedMessage = null
            drawer = false
        }
        // Only a text change moves the caret to the end. A selection-only change keeps the old
        // selection. The atomic-edit result replaces both the input and the pending mentions, so
        // the two stay in step.
        val updateInput: (String) -> Unit = { newText ->
            val oldValue = inputValue
            val nextSelection = if (newText == oldValue.text) oldValue.selection else TextRange(newText.length)
            val edit = applyAtomicMentionEdit(oldValue, TextFieldValue(newText, nextSelection), pendingMentions)
            inputValue = edit.value
            pendingMentions = edit.pendingMentions
            val trigger = currentMentionTrigger(edit.value.text, edit.value.selection.end)
            if (thread.kind != MessageThreadKind.Private && trigger != null) {
                contactPickerQuery = trigger.query
                mentionPickerVisible = true
            } else if (mentionPickerVisible && trigger == null) {
                mentionPickerVisible = false
                contactPickerQuery = ""
            }
            if (edit.value.text.isNotBlank()) onTyping() else onStopTyping()
        }
        ChatInputBar(
            text = inputText,
            drawerState = drawer,
            recordingState = recordingState,
            recordingDurationMs = recordingDurationMs,
            waveform = liveWaveform,
            composerVisible = composerVisible && recordingState == null && !pendingVoiceStart,
            onInputChange = updateInput,
            onSend = { sendText(inputText) },
            onSpeak = speak@{ rawText ->
                val text = rawText.trim()
                if (text.isBlank()) return@speak
                // While editing, dictation is appended to the input with no separator.
                if (editingMessage != null) {
                    // While editing, dictated text goes into the input instead of being sent.
                    val merged = inputText + text
                    inputValue = TextFieldValue(merged, TextRange(merged.length))
                    onTyping()
                    return@speak
                }
                val quoted = quotedMessage
                // Dictated text is sent immediately and carries no mentions.
                onSendText(
                    if (quoted == null) {
                        text
                    } else {
                        "回复：${quoted.text.take(40)}\n$text"
                    },
                    "text",
                    emptyList(),
                )
                onStopTyping()
                inputValue = TextFieldValue("")
                quotedMessage = null
                drawer = false
            },
            onVoiceStart = {
                pendingVoiceStart = true
                drawer = false
                composerVisible = false
            },
            onVoiceCancel = {
                ChatVoiceCapture.cancel()
                recordingState = null
                composerVisible = true
            },
            onVoiceSend = {
                if (recordingState != null) {
                    // Send does nothing while a start is still pending and recordingState is null.
                    val recorded = ChatVoiceCapture.stop()
                    recordingState = null
                    composerVisible = true
                    // Clips shorter than 500 ms, or a failed capture, are not sent. Any file that
                    // was written is deleted.
                    if (recorded != null && recorded.durationMs >= 500) {
                        onSendAudio(
                            recorded.path,
                            recorded.durationMs,
                            recorded.waveform,
                        )
                    } else {
                        recorded?.path?.let { File(it).delete() }
                        ToastUtil.showShort("录音时间太短")
                    }
                }
            },
            onToggleDrawer = { drawer = !drawer },
        )
        if (drawer) {
            ChatActionPanel(
                onPickMedia = onPickMedia,
                onTakePhoto = onTakePhoto,
                onPickContact = {
                    drawer = false
                    contactPickerQuery = ""
                    showContactPicker = true
                },
                onPickOrder = {
                    drawer = false
                    taskCardPickerType = ChatTaskCardPickerType.Order
                },
                onPickServiceRecord = {
                    drawer = false
                    taskCardPickerType =
                        ChatTaskCardPickerType.ServiceRecord
                },
                onPickReport = {
                    drawer = false
                    taskCardPickerType = ChatTaskCardPickerType.Report
                },
                onAiReply = {
                    drawer = false
                    aiReplyVisible = true
                },
            )
        }
    }
    // The sheet shows while loading, even before any readers data exists.
    if (state.readersSheet != null || state.readersLoading) {
        ChatMessageReadersBottomSheet(
            sheet = state.readersSheet,
            loading = state.readersLoading,
            error = state.readersError,
            onDismiss = onDismissReaders,
        )
    }
    taskCardPickerType?.let { type ->
        TaskCardPickerBottomSheet(
            type = type,
            model = taskCardPickerViewModel,
            onDismiss = { taskCardPickerType = null },
            onPick = { order, pickerType, orderId ->
                onSendTaskCard(order, pickerType, orderId)
                taskCardPickerType = null
            },
        )
    }
    forwardingMessage?.let { source ->
        ContactActionBottomSheet(
            title = "转发给",
            contacts = visibleContactCandidates,
            query = contactPickerQuery,
            onQueryChange = { contactPickerQuery = it },
            onDismiss = {
                forwardingMessage = null
                contactPickerQuery = ""
            },
            onPick = { contact ->
                onForwardMessage(source.id, contact)
                forwardingMessage = null
                contactPickerQuery = ""
                ToastUtil.showShort("已转发")
            },
        )
    }
    if (showContactPicker) {
        ContactActionBottomSheet(
            title = "选择联系人",
            contacts = visibleContactCandidates,
            query = contactPickerQuery,
            onQueryChange = { contactPickerQuery = it },
            onDismiss = {
                showContactPicker = false
                contactPickerQuery = ""
            },
            onPick = { contact ->
                onSendContactCard(contact)
                showContactPicker = false
                contactPickerQuery = ""
            },
        )
    }
    if (mentionPickerVisible) {
        ContactActionBottomSheet(
            title = "选择提醒的人",
            contacts = visibleMentionCandidates,
            query = contactPickerQuery,
            onQueryChange = { contactPickerQuery = it },
            onDismiss = {
                mentionPickerVisible = false
                contactPickerQuery = ""
            },
            onPick = { contact ->
                val trigger = currentMentionTrigger(inputText, inputValue.selection.end)
                val replaceStart = trigger?.start ?: inputValue.selection.end
                val replaceEnd = trigger?.end ?: inputValue.selection.end
                val displayText = "@${contact.name} "
                val nextText = inputText.replaceRange(replaceStart, replaceEnd, displayText)
                val target =
                    when {
                        // The "@all" sentinel is checked first, so it never falls through to the
                        // user branch.
                        contact.platformUserId == MentionAllContact.platformUserId ->
                            ChatMentionTarget.All
                        // A bot without a botId is mentioned as an ordinary user.
                        contact.memberType == ChatRoomMemberType.Bot &&
                            !contact.botId.isNullOrBlank() ->
                            ChatMentionTarget.Bot(contact.botId)
                        else ->
                            ChatMentionTarget.User(
                                contact.platformUserId,
                                contact.appId.toPlatformAppId(),
                                contact.appScope.orEmpty(),
                            )
                    }
                inputValue =
                    TextFieldValue(
                        text = nextText,
                        selection = TextRange(replaceStart + displayText.length),
                    )
                pendingMentions =
                    pendingMentions + PendingChatMention(target, contact.name)
                mentionPickerVisible = false
                contactPickerQuery = ""
            },
        )
    }
    if (aiReplyVisible) {
        ChatAiReplyBottomSheet(
            onDismiss = { aiReplyVisible = false },
            onPick = { markdown ->
                onSendMarkdown(markdown)
                aiReplyVisible = false
            },
        )
    }
}

private val ChatBg = Color(0xFFF8F8F9)
private val BubbleBlue = Color(0xFF2F80ED)
private val IconGray = Color(0xFF4F5A66)
