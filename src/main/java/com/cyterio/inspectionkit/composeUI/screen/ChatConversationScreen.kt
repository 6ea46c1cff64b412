/*
 * Renders one chat conversation in Compose: a top bar with title and presence, the message list,
 * an optional quote or edit preview, the input bar with voice recording, an attachment panel and
 * several bottom sheets. ChatConversationScreen keeps all composer state locally: input value,
 * pending mentions, the quoted, edited and forwarded message, recording state and which sheet is
 * open. It reports user actions through callbacks instead of sending anything itself. Typed text
 * passes through updateInput, which uses applyAtomicMentionEdit and currentMentionTrigger to keep
 * mentions whole and to open the mention picker, and then through sendText, which uses
 * resolveChatMentions to turn pending mentions into character ranges. Voice messages go through
 * startChatVoiceRecording and the shared ChatVoiceCapture object, whose live waveform feeds the
 * recording row.
 */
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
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
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import com.cyterio.inspectionkit.utils.UserCache
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import com.cyterio.inspectionkit.network.chat.UserPresenceRef
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.heightIn
import com.cyterio.inspectionkit.voice_input.composer.DictationComposer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.AssignmentTurnedIn
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import com.cyterio.inspectionkit.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.graphics.drawscope.DrawScope
import java.lang.ref.WeakReference

/**
 * The synthetic entry placed at the head of the mention picker. Picking it is recognised by
 * comparing platformUserId with this object's own, and it yields ChatMentionTarget.All instead of
 * a user target.
 */
private val MentionAllContact =
    MessageContactItem(-1, "@all", "所有人", "", null, null, "@")

/**
 * Composer state and sheet visibility live in remembered state, which resets when the composable
 * leaves the composition. Every send, edit, forward and pick goes out through the callbacks.
 * onTyping fires whenever the input holds non-blank text. onStopTyping fires when the input is
 * cleared or sent, and when the screen is disposed. topBar replaces the built-in AppTopBar, and
 * applyStatusBarPadding controls whether the column pads itself below the status bar.
 */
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
    // Obtained once per ViewModelStoreOwner through viewModel(), not once per sheet opening, and
    // handed to TaskCardPickerBottomSheet below for all three picker types.
    val taskCardPickerViewModel: TaskCardPickerViewModel = viewModel()
    // The set of presence keys currently online, collected as state so the header recomposes
    // whenever the set changes.
    val onlineKeys by ChatPresenceStore.onlineKeys.collectAsState()
    // Recomputed only when one of the peer fields or the thread kind changes. It is null for group
    // threads or a blank peer id, which turns the online check below to false.
    val presenceRef =
        remember(
            thread.peerPlatformUserId,
            thread.peerAppId,
            thread.peerAppScope,
            thread.kind,
        ) {
            thread.privatePresenceRef()
        }
    // True only when a presence ref exists and its key is in the online set; the comparison with
    // true folds the null case to false.
    val isPeerOnline = presenceRef?.key()?.let { it in onlineKeys } == true
    // Holds the whole TextFieldValue rather than just the text, so the cursor and selection
    // survive mention edits and can be snapped to mention edges.
    var inputValue by remember { mutableStateOf(TextFieldValue("")) }
    val inputText = inputValue.text
    // Controls the attachment action panel under the input bar. Sending, editing, tapping the mic
    // and the sheet-opening panel actions all close it.
    var drawer by remember { mutableStateOf(false) }
    // Non-null while capture is running. Its startedAtMillis keys the timer effect below, so every
    // new recording restarts the timer.
    var recordingState by remember {
        mutableStateOf<ChatVoiceRecordingState?>(null)
    }
    var recordingDurationMs by remember { mutableStateOf(0L) }
    val liveWaveform by ChatVoiceCapture.liveWaveform.collectAsState()
    // Together with pendingVoiceStart, this hides the text composer from the mic tap until
    // recording either starts or fails.
    var composerVisible by remember { mutableStateOf(true) }
    var pendingVoiceStart by remember { mutableStateOf(false) }
    // quotedMessage, editingMessage and forwardingMessage each hold the message a pending action
    // applies to. Starting an edit clears any quote, and a non-null forwardingMessage keeps the
    // forward sheet open.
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
    // Shared by the forward sheet, the contact-card picker and the mention picker. Each of them
    // resets it to empty when it closes, so the next sheet opens unfiltered.
    var contactPickerQuery by remember { mutableStateOf("") }
    // Mentions picked from the sheet but not yet sent. Only the target and display name are
    // stored, because resolveChatMentions finds their positions again in the text on every edit
    // and at send time.
    var pendingMentions by remember {
        mutableStateOf<List<PendingChatMention>>(emptyList())
    }
    val roomMembers = state.roomMembers
    // Without a room member list, the plain contacts serve as mention candidates. Otherwise each
    // member is enriched from contacts and bots are sorted ahead of everyone else. sortedWith is
    // stable, so the order inside each group stays as received.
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
                            if (contact.type == ChatRoomMemberType.Bot) 0 else 1
                        }
                    )
            }
        }
    // Drops the signed-in user, matched by id or by name, so the user cannot mention themselves.
    val nonSelfMentionContacts =
        mentionContacts.filter { !it.isCurrentUserContact() }
    // Candidates for forwarding and for contact cards. A blank query keeps all contacts; otherwise
    // only contacts whose name or title contains the query, ignoring case, are kept.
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
    // Applies the same filter to mention candidates. The synthetic all entry is prepended when the
    // query is blank or is a substring of its label. That check is case-sensitive: the query "所"
    // keeps the entry and "Li" drops it.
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
            if (
                contactPickerQuery.isBlank() ||
                "所有人".contains(contactPickerQuery)
            ) {
                listOf(MentionAllContact) + filtered
            } else {
                filtered
            }
        }
    // Asks the presence runtime for a fresh status of the private peer each time the ref changes;
    // group threads do nothing here.
    LaunchedEffect(presenceRef) {
        presenceRef?.let {
            ChatPresenceRuntime.refreshPresence(listOf(it))
        }
    }
    // Tells the callbacks that typing stopped whenever the screen leaves the composition, even if
    // text was left in the input.
    DisposableEffect(Unit) {
        onDispose { onStopTyping() }
    }
    // Refreshes the elapsed recording time every 200 ms while a recording exists. When recording
    // stops, the key becomes null and this effect restarts: the loop is skipped and the duration
    // is reset to 0.
    LaunchedEffect(recordingState?.startedAtMillis) {
        while (recordingState != null) {
            // If the state turned null between the loop check and this read, the elvis fallback
            // makes the result about 0.
            recordingDurationMs =
                System.currentTimeMillis() -
                    (recordingState?.startedAtMillis ?: System.currentTimeMillis())
            delay(200)
        }
        recordingDurationMs = 0L
    }
    // Restarts whenever the flag changes. When the flag becomes false, the new run returns at
    // once. If the flag flips back within the 32 ms wait, the waiting run is cancelled before it
    // starts capture.
    LaunchedEffect(pendingVoiceStart) {
        if (!pendingVoiceStart) return@LaunchedEffect
        delay(32)
        // onStarted stores the start time, which switches the input bar into its recording row.
        // onFailed restores the composer and clears both flags so the mic can be tapped again.
        startChatVoiceRecording(
            context = context,
            onStarted = {
                recordingState = ChatVoiceRecordingState(startedAtMillis = System.currentTimeMillis())
                pendingVoiceStart = false
            },
            onFailed = {
                pendingVoiceStart = false
                composerVisible = true
                recordingState = null
            },
        )
    }
    // imePadding lifts the whole column, input bar included, above the soft keyboard; status bar
    // padding is added only when requested.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ChatBg)
                .then(if (applyStatusBarPadding) Modifier.statusBarsPadding() else Modifier)
                .imePadding(),
    ) {
        // Built by toChatTitle from the thread title and the member count; only the default top
        // bar uses it.
        val title = thread.toChatTitle(state.memberCount)
        // Typing text always wins. After that, private threads show online or offline from the
        // presence store, and group threads show whatever presenceText the state supplies, which
        // may be null.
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
                onBackClick = onBack,
                subtitle = subtitle,
                subtitleColor = Color(0xFF8A94A6),
                isBlueTheme = true,
                expandedHeight = 56.dp,
                titleFontSize = 18.sp,
                windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                actions = {
                    if (isPeerOnline) {
                        // The presence dot appears only for an online private peer. Group threads
                        // never have a presence ref, so they never show it.
                        Spacer(Modifier.width(4.dp))
                        ChatPresenceDot(size = 10.dp)
                    }
                    IconButton(onClick = onMore) {
                        // Wrapped in the local IconButton defined below, a 38 dp circular
                        // clickable box.
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = "更多",
                            tint = Color.White,
                        )
                    }
                },
            )
        }
        // Sender names and avatars are shown only in group threads. Quote, forward and edit from a
        // message only change local state here. Choosing edit drops any quote, closes the panel,
        // loads the message text with the cursor at its end and forgets pending mentions.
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

        // The reply label uses the author name when it is not blank; otherwise it uses a fixed
        // label that depends on whether the message was incoming.
        quotedMessage?.let { message ->
            QuoteInputPreview(
                title = "回复 ${message.authorName?.takeIf { it.isNotBlank() } ?: if (message.incoming) "对方" else "我"}",
                message = message,
                onCancel = { quotedMessage = null },
            )
        }
        // Cancelling an edit also clears the input and pending mentions, because the input held
        // the edited message's text and not a draft.
        editingMessage?.let { message ->
            QuoteInputPreview(
                title = "编辑消息",
                message = message,
                onCancel = {
                    editingMessage = null
                    inputValue = TextFieldValue("")
                    pendingMentions = emptyList()
                },
            )
        }
        // Blank or whitespace-only input is never sent. Mention offsets refer to the text as sent.
        val sendText: (String) -> Unit = send@{ rawText ->
            val text = rawText.trim()
            // Trimming happens before mentions are resolved, so the ranges found already match the
            // trimmed text. For example, "  @Li hi" becomes "@Li hi" with the mention at 0..3.
            if (text.isBlank()) return@send
            val editTarget = editingMessage
            // An edit goes out as plain trimmed text, with no format type or mentions. Any quote
            // is left in place for the next message.
            if (editTarget != null) {
                onStopTyping()
                onEditText(editTarget.id, text)
                editingMessage = null
                inputValue = TextFieldValue("")
                pendingMentions = emptyList()
                drawer = false
                return@send
            }
            // A pending mention becomes a range only if its "@name" still appears in the text with
            // a valid boundary after it. Mentions deleted from the text are dropped here without
            // notice.
            val mentions = resolveChatMentions(text, pendingMentions)
            val quoted = quotedMessage
            // A quote is sent as a text prefix: up to 40 characters of the quoted message, then a
            // newline. No separate reply id is passed.
            val quotePrefix = if (quoted == null) "" else "回复：${quoted.text.take(40)}\n"
            // Mention ranges are shifted by the prefix length so they still point at the names in
            // the sent string. Quoting "hello" gives the 9-character prefix "回复：hello\n", so a
            // mention at [0, 3] is sent as [9, 12].
            onSendText(
                quotePrefix + text,
                "text",
                mentions.map { m ->
                    ChatMessageMention(m.range.map { it + quotePrefix.length }, m.target, m.displayName)
                },
            )
            // Once the message is handed off, the composer resets: typing stops, the text,
            // mentions and quote are cleared, and the panel closes.
            onStopTyping()
            inputValue = TextFieldValue("")
            pendingMentions = emptyList()
            quotedMessage = null
            drawer = false
        }
        // The composer reports only a string, so the cursor goes to the end of the new text unless
        // the text is unchanged, in which case the old selection is kept. The atomic edit step may
        // then rewrite the text when a mention was touched. In a group thread, an "@query" ending
        // at the cursor opens the mention picker.
        val updateInput: (String) -> Unit = { newText ->
            val oldValue = inputValue
            val nextSelection = if (newText == oldValue.text) oldValue.selection else TextRange(newText.length)
            val edit = applyAtomicMentionEdit(oldValue, TextFieldValue(newText, nextSelection), pendingMentions)
            inputValue = edit.value
            pendingMentions = edit.pending
            val trigger = edit.value.text.currentMentionTrigger(edit.value.selection.end)
            if (thread.kind != MessageThreadKind.Private && trigger != null) {
                // The query after '@' filters the mention picker live while the user keeps typing.
                contactPickerQuery = trigger.query
                mentionPickerVisible = true
            } else if (mentionPickerVisible && trigger == null) {
                // Reached once the trigger is gone, for example after a space is typed. In a
                // private thread a trigger never opens the picker, so this branch only closes one
                // opened earlier.
                mentionPickerVisible = false
                contactPickerQuery = ""
            }
            if (edit.value.text.isNotBlank()) onTyping() else onStopTyping()
        }
        // The composer is hidden during recording and during the short wait before capture starts.
        // onSend always sends the screen's own inputText, not text coming from the composer
        // callback.
        ChatInputBar(
            value = inputText,
            showActionPanel = drawer,
            recording = recordingState,
            recordingDurationMs = recordingDurationMs,
            recordingWaveform = liveWaveform,
            composerVisible = composerVisible && recordingState == null && !pendingVoiceStart,
            onValueChange = updateInput,
            onSend = { sendText(inputText) },
            onSendSpoken = speak@{ rawText ->
                val text = rawText.trim()
                // Spoken text bypasses mention resolution: it is sent with an empty mention list,
                // and pending mentions in the typed input are left alone.
                if (text.isBlank()) return@speak
                if (editingMessage != null) {
                    // While editing, dictated text goes into the input instead of being sent.
                    val merged = inputText + text
                    // Appended directly after the current input with no separator, with the cursor
                    // moved to the end. The atomic mention step is not run for this change.
                    inputValue = TextFieldValue(merged, TextRange(merged.length))
                    onTyping()
                    return@speak
                }
                // Uses the same 40-character quote prefix as typed messages, and the quote is
                // consumed once sent.
                val quoted = quotedMessage
                onSendText(
                    if (quoted == null) {
                        text
                    } else {
                        "回复：${quoted.text.take(40)}\n$text"
                    },
                    "text",
                    emptyList(),
                )
                // Typing stops only if nothing is left in the typed input, because a spoken send
                // does not clear the composer.
                if (inputText.isBlank()) onStopTyping()
                quotedMessage = null
                drawer = false
            },
            onMicClick = {
                pendingVoiceStart = true
                drawer = false
                composerVisible = false
            },
            onCancelRecording = {
                ChatVoiceCapture.cancel()
                recordingState = null
                composerVisible = true
            },
            onConfirmRecording = {
                if (recordingState != null) {
                    // stop() returns the finished recording or null. The recording state is
                    // cleared in either case, which brings the composer back.
                    val recorded = ChatVoiceCapture.stop()
                    recordingState = null
                    composerVisible = true
                    // A null result or a recording shorter than 500 ms is not sent. Any leftover
                    // file with a path is deleted and a short toast is shown. For example, 480 ms
                    // is discarded and 500 ms is sent.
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
            onToggleActionPanel = { drawer = !drawer },
        )
        // The sheet-opening actions close the panel before opening their sheet. The media and
        // photo callbacks are passed through unchanged and leave the panel open.
        if (drawer) {
            ChatActionPanel(
                onPickMedia = onPickMedia,
                onTakePhoto = onTakePhoto,
                onPickContact = {
                    drawer = false
                    contactPickerQuery = ""
                    showContactPicker = true
                },
                onPickTaskCard = {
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
    // The readers sheet also shows while loading, when the sheet data may still be null.
    if (state.readersSheet != null || state.readersLoading) {
        ChatMessageReadersBottomSheet(
            sheet = state.readersSheet,
            loading = state.readersLoading,
            error = state.readersError,
            onDismiss = onDismissReaders,
        )
    }
    // One picker sheet serves orders, service records and reports, chosen by the type. Selecting
    // an entry sends the card and closes the sheet.
    taskCardPickerType?.let { type ->
        TaskCardPickerBottomSheet(
            type = type,
            viewModel = taskCardPickerViewModel,
            onDismiss = { taskCardPickerType = null },
            onTaskSelected = { order, pickerType, orderId ->
                onSendTaskCard(order, pickerType, orderId)
                taskCardPickerType = null
            },
        )
    }
    // Forwarding reuses the contact sheet with the shared search text. The toast confirms right
    // after the callback returns, without waiting for any result.
    forwardingMessage?.let { source ->
        ContactActionBottomSheet(
            title = "转发给",
            contacts = visibleContactCandidates,
            searchText = contactPickerQuery,
            onSearchChange = { contactPickerQuery = it },
            onDismiss = {
                forwardingMessage = null
                contactPickerQuery = ""
            },
            onContactClick = { contact ->
                onForwardMessage(source.id, contact)
                forwardingMessage = null
                contactPickerQuery = ""
                ToastUtil.showShort("已转发")
            },
        )
    }
    // Picking a contact here sends it as a contact card, not as a mention.
    if (showContactPicker) {
        ContactActionBottomSheet(
            title = "选择联系人",
            contacts = visibleContactCandidates,
            searchText = contactPickerQuery,
            onSearchChange = { contactPickerQuery = it },
            onDismiss = {
                showContactPicker = false
                contactPickerQuery = ""
            },
            onContactClick = { contact ->
                onSendContactCard(contact)
                showContactPicker = false
                contactPickerQuery = ""
            },
        )
    }
    // The chosen contact replaces the "@query" at the cursor. For example, "hi @Li" with the
    // cursor at 6 and the contact Li Ming gives "hi @Li Ming " with the cursor at 12, after the
    // trailing space. Without a trigger, the name is inserted at the cursor.
    if (mentionPickerVisible) {
        ContactActionBottomSheet(
            title = "选择提醒的人",
            contacts = visibleMentionCandidates,
            searchText = contactPickerQuery,
            onSearchChange = { contactPickerQuery = it },
            onDismiss = {
                mentionPickerVisible = false
                contactPickerQuery = ""
            },
            onContactClick = { contact ->
                val trigger = inputText.currentMentionTrigger(inputValue.selection.end)
                val replaceStart = trigger?.start ?: inputValue.selection.end
                val replaceEnd = trigger?.end ?: inputValue.selection.end
                val displayText = "@${contact.name} "
                val nextText = inputText.replaceRange(replaceStart, replaceEnd, displayText)
                val target =
                    when {
                        // The target is the all entry when that is picked, then a bot that carries
                        // a bot id. Otherwise it is a user addressed by platform user id, the app
                        // id parsed by toPlatformAppId, and an empty scope when none is set.
                        contact.platformUserId == MentionAllContact.platformUserId ->
                            ChatMentionTarget.All
                        contact.type == ChatRoomMemberType.Bot &&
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
    // The AI reply sheet sends its markdown through onSendMarkdown, with no quote prefix or
    // mentions, and then closes.
    if (aiReplyVisible) {
        ChatAiReplyBottomSheet(
            onDismiss = { aiReplyVisible = false },
            onSendToConversation = { markdown ->
                onSendMarkdown(markdown)
                aiReplyVisible = false
            },
        )
    }
}

private val ChatBg = Color(0xFFF8F8F9)
private val BubbleBlue = Color(0xFF2F80ED)
/**
 * Declared internal rather than private, so it is visible across the module. In this file it tints
 * the input bar icons and the drawn icons.
 */
internal val IconGray = Color(0xFF4F5A66)

/**
 * Uses the first non-empty content in this order: markdown, plain text, audio, video, image, task
 * card. A message with both text and media therefore previews its text, and a message with none of
 * these gets a generic bracketed label.
 */
private fun ChatConversationMessageItem.toQuotePreviewText(): String = when {
    !markdown.isNullOrBlank() -> markdown
    text.isNotBlank() -> text
    audio != null -> "[语音]"
    mediaItems.any { it.isVideo } -> "[视频]"
    mediaItems.isNotEmpty() -> "[图片]"
    taskCard != null -> "[卡片]"
    else -> "[消息]"
}

private fun String.currentMentionTrigger(cursor: Int = length): MentionTrigger? {
    // Clamps the cursor into the text; a cursor at 0 has nothing before it to search.
    val end = cursor.coerceIn(0, length)
    if (end == 0) return null
    val index = lastIndexOf('@', end - 1)
    if (index < 0) return null
    val query = substring(index + 1, end)
    for (ch in query) {
        if (ch.isWhitespace() || ch == '@') return null
    }
    return MentionTrigger(index, end, query)
}

// An edit that touches a mention replaces the whole mention, so mentions are removed as one unit.
private fun applyAtomicMentionEdit(
    oldValue: TextFieldValue,
    newValue: TextFieldValue,
    pending: List<PendingChatMention>
): AtomicMentionEditResult {
    // Blocks come from the old text, because the edit is judged against the mentions that existed
    // before it.
    val oldText = oldValue.text
    val oldBlocks = atomicMentionBlocks(oldText, pending)
    // When only the selection moved, the text and mentions are kept. Any selection edge inside a
    // mention is snapped to the mention's edges, so the cursor cannot rest inside a name.
    if (oldText == newValue.text) {
        return AtomicMentionEditResult(
            value = newValue.copy(
                selection = snapSelectionToMentionEdges(newValue.selection, oldBlocks)
            ),
            pending = pending
        )
    }

    // Finds the changed region from the common prefix and suffix: old[prefix, oldSuffix) was
    // replaced by new[prefix, newSuffix). The suffix loop stops at prefix, so the two scans never
    // overlap.
    val insertedText = newValue.text
    val limit = minOf(oldText.length, insertedText.length)
    var prefix = 0
    while (prefix < limit && oldText[prefix] == insertedText[prefix]) prefix += 1
    var oldSuffix = oldText.length
    var newSuffix = insertedText.length
    while (oldSuffix > prefix && newSuffix > prefix && oldText[oldSuffix - 1] == insertedText[newSuffix - 1]) {
        oldSuffix -= 1
        newSuffix -= 1
    }

    // A pure insertion leaves an empty old range. It touches a block only when it lands strictly
    // inside it, so typing right before '@' or right after the trailing space keeps the mention. A
    // deletion or replacement touches any block it overlaps.
    val isInsert = oldSuffix == prefix
    val affectedBlocks = oldBlocks.filter { block ->
        if (isInsert) prefix > block.start && prefix < block.end
        else oldSuffix > block.start && prefix < block.end
    }
    // The touched span is widened to cover every affected block and replaced by the inserted part.
    // With "@Li Ming hi" and a backspace after "g", prefix is 7 and oldSuffix is 8, so block 0..9
    // is hit and the result is "hi" with the cursor at 0. Typing "x" after "@Li" in "@Li Ming"
    // gives "x" with the cursor at 1.
    val protectedValue = if (affectedBlocks.isNotEmpty()) {
        val start = affectedBlocks.minOf { it.start }.coerceAtMost(prefix)
        val end = affectedBlocks.maxOf { it.end }.coerceAtLeast(oldSuffix)
        val replacement = insertedText.substring(prefix, newSuffix)
        oldText.replaceRange(start, end, replacement) to TextRange(start + replacement.length)
    } else {
        // An edit clear of every mention keeps the text and selection the field produced.
        insertedText to newValue.selection
    }
    val nextText = protectedValue.first
    // Pending mentions are re-resolved against the new text, so removed names drop out of the
    // list. The new blocks are then used to snap the resulting cursor.
    val nextPending = resolveChatMentions(nextText, pending)
        .map { PendingChatMention(it.target, it.displayName) }
    val nextBlocks = atomicMentionBlocks(nextText, nextPending)
    return AtomicMentionEditResult(
        value = TextFieldValue(
            text = nextText,
            selection = snapSelectionToMentionEdges(protectedValue.second, nextBlocks)
        ),
        pending = nextPending
    )
}

private fun atomicMentionBlocks(text: String, pending: List<PendingChatMention>): List<AtomicMentionBlock> =
    resolveChatMentions(text, pending).mapNotNull { mention ->
        val start = mention.range.getOrNull(0) ?: return@mapNotNull null
        val end = mention.range.getOrNull(1) ?: return@mapNotNull null
        val atomicEnd = if (text.getOrNull(end) == ' ') end + 1 else end
        AtomicMentionBlock(start, atomicEnd)
    }

/**
 * Only edges strictly inside a block move; an edge already on a boundary stays where it is.
 */
private fun snapSelectionToMentionEdges(
    selection: TextRange,
    blocks: List<AtomicMentionBlock>
): TextRange {
    val collapsed = selection.collapsed

    // Moves an edge lying inside a mention to the mention's nearest (or matching) boundary.
    fun snap(edge: Int, isStart: Boolean): Int {
        val block = blocks.firstOrNull { edge > it.start && edge < it.end } ?: return edge
        if (collapsed) {
            // A collapsed cursor moves to the closer edge, with ties going to the start: inside
            // block 0..9, cursor 3 moves to 0 and cursor 6 moves to 9. For a range, the start
            // moves to the block start and the end to the block end, so the selection grows to
            // cover whole mentions.
            return if (edge - block.start <= block.end - edge) block.start else block.end
        }
        return if (isStart) block.start else block.end
    }

    return TextRange(
        snap(selection.start, isStart = true),
        snap(selection.end, isStart = false)
    )
}

// Longer names are matched first so a shorter name cannot claim part of a longer mention.
private fun resolveChatMentions(
    text: String,
    pending: List<PendingChatMention>
): List<ChatMessageMention> {
    // Holds ranges already claimed by longer names, and a later mention may not overlap any of
    // them. The final result is sorted by start, so mentions come out in text order whatever their
    // name lengths.
    val occupiedRanges = mutableListOf<IntRange>()
    return pending
        .sortedByDescending { it.displayName.length }
        .mapNotNull { item ->
            val needle = "@${item.displayName}"
            // Each pending entry claims only its first free occurrence and yields null when every
            // occurrence is taken or lacks a boundary. With pending "Li" and "Li Ming" over "@Li
            // Ming @Li", "Li Ming" claims 0..8 first. "@Li" at 0 then overlaps it, so the search
            // moves on and claims 9..12.
            var start = text.indexOf(needle)
            while (start >= 0) {
                val end = start + needle.length
                // The name must be followed by the end of the text, whitespace or another '@', so
                // "@Li" inside "@Lisa" is not a match.
                val boundaryOk = end == text.length || text[end].isWhitespace() || text[end] == '@'
                val range = start until end
                // IntRange is inclusive, so last + 1 acts as the exclusive end. This is the usual
                // test that two half-open spans intersect.
                val overlaps = occupiedRanges.any { it.first < range.last + 1 && range.first < it.last + 1 }
                if (boundaryOk && !overlaps) {
                    occupiedRanges += range
                    // The range list holds the start and the exclusive end, for example [0, 8] for
                    // "@Li Ming" at the start of the text.
                    return@mapNotNull ChatMessageMention(listOf(start, end), item.target, item.displayName)
                }
                start = text.indexOf(needle, start + 1)
            }
            null
        }
        .sortedBy { it.range.firstOrNull() ?: Int.MAX_VALUE }
}

/**
 * Matches the cached signed-in user's memberId or userId against the contact's memberId or
 * platformUserId, and only then falls back to the display name. Blank ids and blank names never
 * match, and with no cached user the result is false.
 */
private fun MessageContactItem.isCurrentUserContact(): Boolean {
    val user = UserCache.cache.user
    val ownerIds = listOf(user?.memberId, user?.userId?.toString())
    if (ownerIds.any { !it.isNullOrBlank() && (it == memberId.toString() || it == platformUserId) }) return true
    return !user?.name.isNullOrBlank() && user?.name == name
}

/**
 * Builds a picker contact from a room member and fills gaps from the directory entry with the same
 * platformUserId. The name falls back from the member's name to the directory name. If both are
 * missing, it uses a fixed bot label, a generic member label for a blank id, or else the id
 * itself.
 */
private fun ChatRoomActiveMember.toMentionContactItem(contacts: List<MessageContactItem>): MessageContactItem {
    val directory = contacts.firstOrNull { it.platformUserId == platformUserId }
    val name = name?.takeIf { it.isNotBlank() }
        ?: directory?.name
        ?: when {
            type == ChatRoomMemberType.Bot -> "服务助手"
            platformUserId.isBlank() -> "成员"
            else -> platformUserId
        }
    // Without a directory entry, memberId is the hash of platformUserId, which is stable for a
    // given id. Avatar text is the first character of the chosen name, a missing type counts as
    // staff, and a blank botId becomes null.
    return MessageContactItem(
        memberId = directory?.memberId ?: platformUserId.hashCode(),
        platformUserId = platformUserId,
        name = name,
        title = directory?.title.orEmpty(),
        avatarUrl = avatarUrl ?: directory?.avatarUrl,
        avatarText = name.take(1),
        appId = appId?.name ?: directory?.appId,
        appScope = appScope.ifBlank { directory?.appScope.orEmpty() },
        type = type ?: ChatRoomMemberType.Staff,
        botId = botId.takeIf { it.isNotBlank() }
    )
}

/**
 * Null or blank input gives null. An exact match on an entry name wins; otherwise a fixed set of
 * host-style strings maps to entries, and anything else gives null.
 */
private fun String?.toPlatformAppId(): PlatformAppId? {
    val raw = this?.takeIf { it.isNotBlank() } ?: return null
    PlatformAppId.entries.firstOrNull { it.name == raw }?.let { return it }
    return when (raw) {
        "pa.cyterio.com" -> PlatformAppId.ProductAgentManager
        "openapi.cyterio.com" -> PlatformAppId.OpenapiManager
        "agent.cyterio.com" -> PlatformAppId.AgentManager
        "store.cyterio.com" -> PlatformAppId.StoreManager
        "boss.cyterio.com" -> PlatformAppId.Boss
        "workbench.cyterio.com" -> PlatformAppId.Workbench
        else -> null
    }
}

private fun getComposerValue(state: MutableState<TextFieldValue>) = state.value

private fun getInputActive(state: MutableState<Boolean>) = state.value

private fun setInputActive(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getVoiceRecordingState(state: MutableState<ChatVoiceRecordingState>) = state.value

private fun getElapsedMillis(state: MutableState<Long>) = state.value

private fun setElapsedMillis(state: MutableState<Long>, value: Long) { state.value = value }

private fun getIsSheetOpen(state: MutableState<Boolean>) = state.value

private fun setIsSheetOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsPickerOpen(state: MutableState<Boolean>) = state.value

private fun setIsPickerOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getTaskCardPickerType(state: MutableState<ChatTaskCardPickerType>) = state.value

private fun getQuotedItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getEditingItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getSelectedItem(state: MutableState<ChatConversationMessageItem?>) = state.value

private fun getIsVoiceInput(state: MutableState<Boolean>) = state.value

private fun setIsVoiceInput(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsAttachPanelOpen(state: MutableState<Boolean>) = state.value

private fun setIsAttachPanelOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getIsSearchActive(state: MutableState<Boolean>) = state.value

private fun setIsSearchActive(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getSearchText(state: MutableState<String>) = state.value

private fun getPendingMentions(state: MutableState<List<PendingChatMention>>) = state.value

private fun setComposerValue(state: MutableState<TextFieldValue>, value: TextFieldValue) { state.value = value }

private fun setQuotedItem(state: MutableState<ChatConversationMessageItem?>, value: ChatConversationMessageItem?) { state.value = value }

private fun setEditingItem(state: MutableState<ChatConversationMessageItem?>, value: ChatConversationMessageItem?) { state.value = value }

private fun setPendingMentions(state: MutableState<List<PendingChatMention>>, value: List<PendingChatMention>) { state.value = value }

/**
 * Works on MutableState holders instead of delegated locals. Blank input returns before
 * onBeforeSend. An edit target goes to onEdit; otherwise the trimmed text is sent with the quoted
 * message's id as reply id and with mentions resolved on the trimmed text. Afterwards the
 * composer, quote, edit target, mentions and active flag are all reset.
 */
private fun sendTypedMessage(
    text: String,
    onBeforeSend: () -> Unit,
    onSendTyped: (String, String?, List<ChatMessageMention>) -> Unit,
    editingItem: MutableState<ChatConversationMessageItem?>,
    onEdit: (String, String) -> Unit,
    quotedItem: MutableState<ChatConversationMessageItem?>,
    pendingMentions: MutableState<List<PendingChatMention>>,
    composerValue: MutableState<TextFieldValue>,
    inputActive: MutableState<Boolean>,
) {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return
    onBeforeSend()
    val editing = getEditingItem(editingItem)
    if (editing != null) {
        onEdit(editing.id, trimmed)
    } else {
        val quoted = getQuotedItem(quotedItem)
        // Ids starting with "local-" are never passed on as reply ids
        val clientReplyId = quoted?.id?.takeIf { !it.startsWith("local-") }
        onSendTyped(trimmed, clientReplyId, resolveChatMentions(trimmed, getPendingMentions(pendingMentions)))
    }
    setComposerValue(composerValue, TextFieldValue())
    setQuotedItem(quotedItem, null)
    setEditingItem(editingItem, null)
    setPendingMentions(pendingMentions, emptyList())
    setInputActive(inputActive, false)
}

// While a message is being edited, spoken text is appended to the composer instead of being sent
private fun sendSpokenMessage(
    current: String,
    onAppended: () -> Unit,
    onBeforeSend: () -> Unit,
    onSend: (String, String?, List<ChatMessageMention>) -> Unit,
    editingItem: MutableState<ChatConversationMessageItem?>,
    composerValue: MutableState<TextFieldValue>,
    quotedItem: MutableState<ChatConversationMessageItem?>,
    inputActive: MutableState<Boolean>,
    spoken: String,
) {
    // Unlike the typed path, a spoken send leaves the composer text as it is; only the quote and
    // the active flag are reset.
    val trimmed = spoken.trim()
    if (trimmed.isEmpty()) return
    if (getEditingItem(editingItem) != null) {
        val next = current + trimmed
        setComposerValue(composerValue, TextFieldValue(text = next, selection = TextRange(next.length)))
        onAppended()
        return
    }
    onBeforeSend()
    val quoted = getQuotedItem(quotedItem)
    val clientReplyId = quoted?.id?.takeIf { !it.startsWith("local-") }
    onSend(trimmed, clientReplyId, emptyList())
    setQuotedItem(quotedItem, null)
    setInputActive(inputActive, false)
}

/**
 * Only private threads with a non-blank peer id get a presence ref; the app id and scope are
 * passed through unchanged.
 */
private fun MessageCenterItem.privatePresenceRef(): UserPresenceRef? {
    if (kind != MessageThreadKind.Private) return null
    val userId = peerPlatformUserId?.takeIf { it.isNotBlank() } ?: return null
    return UserPresenceRef(userId, peerAppId, peerAppScope)
}

// ─────────────────────────────────────────────
// Quote Input Preview
// ─────────────────────────────────────────────

@Composable
private fun QuoteInputPreview(
    title: String,
    message: ChatConversationMessageItem,
    onCancel: () -> Unit
) {
    // Shows a title line over a one-line preview taken from toQuotePreviewText, with a tappable ×
    // on the right that calls onCancel.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF3F5F9))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Text(title, color = Color(0xFF667185), fontSize = 12.sp)
            // maxLines of 1 keeps a long quote or edited message to a single line.
            Text(
                message.toQuotePreviewText(),
                color = Color(0xFF111827),
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        Spacer(Modifier.width(10.dp))
        Text(
            "×",
            color = Color(0xFF667185),
            fontSize = 24.sp,
            modifier = Modifier.clickable(onClick = onCancel)
        )
    }
}

// This part of the file holds the contact action bottom sheet: a modal sheet with a
// title, a cancel action and the contact picker, wired to the search, dismiss and
// contact-click callbacks.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactActionBottomSheet(
    title: String,
    contacts: List<MessageContactItem>,
    searchText: String,
    onSearchChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    // skipPartiallyExpanded opens the sheet fully at once. The column has a fixed 560 dp height
    // and its own imePadding, so its content shrinks when the keyboard opens.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.38f)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(560.dp)
                .background(Color.White)
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold
                )
                // The cancel text calls the same onDismiss as dismissing the sheet, so callers
                // reset their state in one place.
                Text(
                    text = "取消",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 22.dp)
                        .clickable(onClick = onDismiss),
                    color = BubbleBlue,
                    fontSize = 16.sp
                )
            }

            // Filtering happens in the caller: contacts arrive already filtered, and the typed
            // search text goes back out through onSearchChange.
            ContactPickerContent(
                contacts = contacts,
                searchText = searchText,
                onSearchChange = onSearchChange,
                onContactClick = onContactClick,
                modifier = Modifier.fillMaxWidth(),
                mode = ContactPickerMode.Single,
                searchHorizontalPadding = 18.dp,
                contentPadding = PaddingValues(bottom = 22.dp)
            )
        }
    }
}


// Bottom input row: mic/cancel button, then either the recording view, the text composer,
// or a placeholder with the action-panel toggle.
@Composable
private fun ChatInputBar(
    value: String,
    showActionPanel: Boolean,
    recording: ChatVoiceRecordingState?,
    recordingDurationMs: Long,
    recordingWaveform: List<Float>,
    composerVisible: Boolean,
    onValueChange: (String) -> Unit,
    onMicClick: () -> Unit,
    onCancelRecording: () -> Unit,
    onConfirmRecording: () -> Unit,
    onToggleActionPanel: () -> Unit,
    onSend: () -> Unit,
    onSendSpoken: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 66.dp)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left button doubles as mic and cancel: it starts a recording when idle and cancels
        // the running one otherwise.
        RoundToolButton(
            onClick = if (recording == null) onMicClick else onCancelRecording
        ) {
            if (recording == null) MicIcon() else CloseIcon()
        }
        Spacer(modifier = Modifier.width(8.dp))
        // There are three layouts: the recording row with a confirm button, the composer, or an
        // empty spacer with only the panel toggle while the composer is hidden.
        if (recording != null) {
            RecordingInputContent(
                recordingDurationMs = recordingDurationMs,
                recordingWaveform = recordingWaveform,
                modifier = Modifier
                    .weight(1f)
                    .height(38.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFEFF3F8))
                    .padding(horizontal = 12.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            RoundToolButton(
                onClick = onConfirmRecording,
                containerColor = BubbleBlue
            ) {
                CheckIcon()
            }
        } else if (composerVisible) {
            // "box" means the send came from the text box; anything else carries spoken text
            val sendCallback = remember(onSend, onSendSpoken) {
                { text: String, src: String ->
                    if (src == "box") onSend() else onSendSpoken(text)
                }
            }
            // The trailing button sends when the text is not blank and otherwise toggles the
            // action panel.
            DictationComposer(
                value = value,
                onValueChange = onValueChange,
                onSend = sendCallback,
                modifier = Modifier.weight(1f),
                placeholder = "输入消息...",
                trailing = {
                    RoundToolButton(
                        onClick = if (value.isBlank()) onToggleActionPanel else onSend,
                        containerColor = Color(0xFFEFF3F8)
                    ) {
                        ChatInputBarSendContent(
                            value = value,
                            showActionPanel = showActionPanel
                        )
                    }
                }
            )
        } else {
            // Keeps the row's height and pushes the panel toggle to the right while the composer
            // is hidden.
            Spacer(modifier = Modifier.weight(1f).height(44.dp))
            Spacer(modifier = Modifier.width(8.dp))
            RoundToolButton(onClick = onToggleActionPanel) {
                PlusIcon(open = showActionPanel)
            }
        }
    }
}

// Attachment choices shown under the chat input, laid out in two rows.
@Composable
private fun ChatActionPanel(
    onPickMedia: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickContact: () -> Unit,
    onPickTaskCard: () -> Unit,
    onPickServiceRecord: () -> Unit,
    onPickReport: () -> Unit,
    onAiReply: () -> Unit,
) {
    // A fixed 248 dp panel holding two rows of four items, spread with SpaceBetween.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(248.dp)
            .background(Color.White)
            .padding(horizontal = 28.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Icon sizes differ per item, from 23 to 30 dp, inside the same 64 dp tile.
            ChatActionItem("照片/视频", onPickMedia, icon = {
                Icon(
                    imageVector = Icons.Outlined.Image,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(26.dp)
                )
            })
            ChatActionItem("拍摄", onTakePhoto, icon = {
                Icon(
                    imageVector = Icons.Outlined.PhotoCamera,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(28.dp)
                )
            })
            // No handler: the file entry is shown disabled.
            ChatActionItem("文件", enabled = false, icon = {
                Icon(
                    imageVector = Icons.Outlined.InsertDriveFile,
                    contentDescription = null,
                    tint = Color(0xFFC7CBD6),
                    modifier = Modifier.size(28.dp)
                )
            })
            ChatActionItem("名片", onPickContact, icon = {
                Icon(
                    imageVector = Icons.Outlined.PersonOutline,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(28.dp)
                )
            })
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            ChatActionItem("工单", onPickTaskCard, icon = {
                Icon(
                    imageVector = Icons.Outlined.AssignmentTurnedIn,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(30.dp)
                )
            })
            ChatActionItem("检测报告", onPickReport, icon = {
                Icon(
                    imageVector = Icons.Outlined.ReceiptLong,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(23.dp)
                )
            })
            ChatActionItem("服务记录", onPickServiceRecord, icon = {
                Icon(
                    imageVector = Icons.Outlined.AccessTime,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(29.dp)
                )
            })
            ChatActionItem("AI 回复", onAiReply, icon = {
                Icon(
                    imageVector = Icons.Default.AutoAwesome,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(27.dp)
                )
            })
        }
    }
}

/**
 * A disabled item is drawn at 38% opacity and ignores taps. onClick defaults to a no-op so such
 * items need no handler.
 */
@Composable
private fun ChatActionItem(
    label: String,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    icon: @Composable () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.alpha(if (enabled) 1f else 0.38f)
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .clickable(enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Draws a faint shadow behind the icon: a rounded rect starting 8 dp below the top,
            // multiplied onto the white tile and cut off by the tile's rounded clip.
            Canvas(modifier = Modifier
                .matchParentSize()
                .background(Color.Transparent)) {
                drawRoundRect(
                    color = ElevatedShadowColor,
                    cornerRadius = CornerRadius(16.dp.toPx()),
                    topLeft = Offset(0f, 8.dp.toPx()),
                    size = Size(size.width, size.height - 4.dp.toPx()),
                    blendMode = BlendMode.Multiply,
                    style = Fill
                )
            }
            icon()
        }
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = label,
            fontSize = 15.sp,
            color = Color(0xFF5E6570)
        )
    }
}

@Composable
private fun IconButton(onClick: () -> Unit, icon: @Composable () -> Unit) {
    // A 38 dp circular tap target, used here for the top bar's overflow action.
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        icon()
    }
}

/**
 * 更多图标
 */
@Composable
internal fun MoreIcon() {
    // Draws three dots of radius 1.5 dp, 6 dp apart and centred in the 30 dp canvas; the stroke
    // width value serves as the radius.
    Canvas(modifier = Modifier.size(30.dp)) {
        val strokeWidth = 1.5.dp.toPx()
        val gap = 6.dp.toPx()
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x - gap, center.y)
        )
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x, center.y)
        )
        drawCircle(
            color = Color(0xFF333333),
            radius = strokeWidth,
            center = Offset(center.x + gap, center.y)
        )
    }
}


@Composable
private fun MicIcon() {
    // A drawable resource tinted gray at 24 dp, shown on the left button while idle.
    Icon(
        painterResource(R.drawable.icon_microphone),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = IconGray
    )
}

// Shows a minus while the extra panel is open, a plus otherwise.
@Composable
internal fun PlusIcon(open: Boolean) {
    Icon(
        painterResource(if (open) R.drawable.icon_chat_minus else R.drawable.icon_add),
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = IconGray
    )
}

@Composable
internal fun SendIcon() {
    // The blue tint marks the trailing button as send once text is present.
    Icon(
        painterResource(R.drawable.icon_chat_send),
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = BubbleBlue
    )
}

/**
 * The drawn icons below all use fractions of the SquareIconCanvas size with 1.5 dp strokes. This
 * one is a frame with a sun circle and a two-segment mountain line.
 */
@Composable
private fun ImageIcon() {
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.1f, size.height * 0.15f),
            size = Size(size.width * 0.8f, size.height * 0.7f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
        drawCircle(IconGray, radius = size.width * 0.08f, center = Offset(size.width * 0.35f, size.height * 0.38f), style = stroke)
        drawLine(IconGray, Offset(size.width * 0.15f, size.height * 0.78f), Offset(size.width * 0.45f, size.height * 0.52f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.45f, size.height * 0.52f), Offset(size.width * 0.85f, size.height * 0.8f), stroke.width)
    }
}

@Composable
private fun CameraIcon() {
    // A body rect, a three-segment bump on top and a lens circle centred in the body.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.1f, size.height * 0.28f),
            size = Size(size.width * 0.8f, size.height * 0.58f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.35f, size.height * 0.28f), Offset(size.width * 0.42f, size.height * 0.16f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.42f, size.height * 0.16f), Offset(size.width * 0.58f, size.height * 0.16f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.58f, size.height * 0.16f), Offset(size.width * 0.65f, size.height * 0.28f), stroke.width)
        drawCircle(IconGray, radius = size.width * 0.15f, center = Offset(size.width * 0.5f, size.height * 0.57f), style = stroke)
    }
}

@Composable
private fun FileIcon() {
    // A page outline with three text lines, the last one shorter.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.2f, size.height * 0.1f),
            size = Size(size.width * 0.6f, size.height * 0.8f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.4f), Offset(size.width * 0.68f, size.height * 0.4f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.55f), Offset(size.width * 0.68f, size.height * 0.55f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.7f), Offset(size.width * 0.55f, size.height * 0.7f), stroke.width)
    }
}

@Composable
private fun PersonIcon() {
    // A head circle, with the top half of an oval (start 180°, sweep 180°) forming the shoulders.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawCircle(IconGray, radius = size.width * 0.17f, center = Offset(size.width * 0.5f, size.height * 0.32f), style = stroke)
        drawArc(
            IconGray,
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(size.width * 0.18f, size.height * 0.58f),
            size = Size(size.width * 0.64f, size.height * 0.56f),
            style = stroke
        )
    }
}

@Composable
private fun ClipboardIcon() {
    // A board with a smaller clip rect overlapping its top edge, and two lines.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.18f, size.height * 0.15f),
            size = Size(size.width * 0.64f, size.height * 0.75f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.36f, size.height * 0.08f),
            size = Size(size.width * 0.28f, size.height * 0.14f),
            cornerRadius = CornerRadius(1.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.45f), Offset(size.width * 0.68f, size.height * 0.45f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.32f, size.height * 0.62f), Offset(size.width * 0.68f, size.height * 0.62f), stroke.width)
    }
}

@Composable
private fun ReportIcon() {
    // Three vertical bars rising from one baseline at 75% of the height to different tops.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawRoundRect(
            IconGray,
            topLeft = Offset(size.width * 0.15f, size.height * 0.12f),
            size = Size(size.width * 0.7f, size.height * 0.76f),
            cornerRadius = CornerRadius(2.dp.toPx()),
            style = stroke
        )
        drawLine(IconGray, Offset(size.width * 0.35f, size.height * 0.75f), Offset(size.width * 0.35f, size.height * 0.55f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.5f, size.height * 0.75f), Offset(size.width * 0.5f, size.height * 0.35f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.65f, size.height * 0.75f), Offset(size.width * 0.65f, size.height * 0.45f), stroke.width)
    }
}

@Composable
private fun WrenchIcon() {
    // A ring and a diagonal handle drawn 1.5 times thicker than the ring.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        drawCircle(IconGray, radius = size.width * 0.16f, center = Offset(size.width * 0.68f, size.height * 0.32f), style = stroke)
        drawLine(IconGray, Offset(size.width * 0.56f, size.height * 0.44f), Offset(size.width * 0.18f, size.height * 0.82f), stroke.width * 1.5f)
    }
}

@Composable
private fun SparkleLineIcon() {
    // A cross centred above a horizontal baseline near the bottom.
    SquareIconCanvas {
        val stroke = Stroke(width = 1.5.dp.toPx())
        val center = Offset(size.width * 0.5f, size.height * 0.42f)
        drawLine(IconGray, Offset(center.x, size.height * 0.12f), Offset(center.x, size.height * 0.72f), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.2f, center.y), Offset(size.width * 0.8f, center.y), stroke.width)
        drawLine(IconGray, Offset(size.width * 0.2f, size.height * 0.88f), Offset(size.width * 0.8f, size.height * 0.88f), stroke.width)
    }
}


@Composable
private fun SquareIconCanvas(content: DrawScope.() -> Unit) {
    // A fixed 36 dp canvas that runs the given DrawScope lambda as its onDraw.
    Canvas(modifier = Modifier.size(36.dp), onDraw = content)
}

internal fun DrawScope.drawRectIcon() {
    // Uses fixed dp offsets rather than fractions: a 20 by 22 dp outline at (8, 7) with a 2.4 dp
    // stroke, which fits inside a 36 dp canvas.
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
    // Capture needs an Activity. Without one, a toast is shown and onFailed restores the composer
    // without starting capture.
    val activity = context.findActivity()
    if (activity == null) {
        ToastUtil.showShort("录音启动失败")
        onFailed()
        return
    }
    // The Activity is passed inside a WeakReference, so capture does not hold it strongly. The
    // failure lambda shows whatever message capture reports, then resets the screen through
    // onFailed.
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
        // The chain ends at a base context that is not a wrapper, which yields null; an
        // application context leads there.
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
}

/**
 * The title falls back to a default label when nothing is left after stripping. The current member
 * count is appended for group kinds only, so "Team (12)" with 14 members becomes "Team (14)". A
 * customer group without a custom title shows the group label plus the count, and private chats
 * show the bare name.
 */
private fun MessageCenterItem.toChatTitle(memberCount: Int?): String {
    // Drops a trailing member count such as " (12)" before rebuilding the title.
    val base = title.replace(Regex("""\s*\(\d+\)$"""), "").trim().ifBlank { "聊天" }
    return when (kind) {
        MessageThreadKind.CustomerGroup -> {
            val label = if (hasCustomTitle) base else "群聊"
            label + (memberCount?.let { " ($it)" } ?: "")
        }
        MessageThreadKind.InternalOrderGroup -> base + (memberCount?.let { " ($it)" } ?: "")
        MessageThreadKind.Private -> base
    }
}

/**
 * 65,400 ms gives 65 s, shown as "1:05". Anything under one second shows "0:01" because of the
 * coerce, and minutes are not capped at 59.
 */
private fun Long.toAudioDurationText(): String {
    val totalSeconds = (this / 1000L).coerceAtLeast(1L)
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds % 60L
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}

/** The "@query" being typed: '@' at [start], the cursor at [end]. */
private data class MentionTrigger(val start: Int, val end: Int, val query: String)

/**
 * The rewritten field value, paired with the pending mentions that still resolve in its text.
 */
private data class AtomicMentionEditResult(val value: TextFieldValue, val pending: List<PendingChatMention>)

/** A mention's span in the input, its trailing space included. */
private data class AtomicMentionBlock(val start: Int, val end: Int)

/**
 * Black at low alpha, multiplied under each action tile as its shadow.
 */
private val ElevatedShadowColor = Color(0x14000000)

/** A round tool button of the input bar, [containerColor] behind its icon. */
@Composable
private fun RoundToolButton(onClick: () -> Unit, containerColor: Color = Color.Transparent, content: @Composable () -> Unit) {
    /**
     * Clipped before the background and click handler, so both the fill and the tap area stay
     * inside the circle.
     */
    Box(
        Modifier.size(38.dp).clip(CircleShape).background(containerColor).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** The trailing button's icon: send once there is text, else the action panel's plus or minus. */
@Composable
private fun ChatInputBarSendContent(value: String, showActionPanel: Boolean) {
    // Only the send state carries a content description; the plus and minus icon has none.
    if (value.isBlank()) PlusIcon(showActionPanel) else Box(Modifier.semantics { contentDescription = "发送" }) { SendIcon() }
}

/** The elapsed time and the live waveform while a voice message records. */
@Composable
private fun RecordingInputContent(recordingDurationMs: Long, recordingWaveform: List<Float>, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(recordingDurationMs.toAudioDurationText(), color = BubbleBlue, fontSize = 14.sp)
        Spacer(Modifier.width(8.dp))
        Canvas(Modifier.weight(1f).height(24.dp)) {
            // Only the latest 40 samples are drawn, one bar per slot of width/40, so fewer samples
            // fill only the left part of the canvas. Levels are clamped to 5–100% of the height
            // and centred vertically.
            val bars = recordingWaveform.takeLast(40)
            val step = size.width / 40f
            bars.forEachIndexed { i, level ->
                val h = (level.coerceIn(0.05f, 1f)) * size.height
                drawLine(BubbleBlue, Offset(i * step, (size.height - h) / 2), Offset(i * step, (size.height + h) / 2), strokeWidth = 2.dp.toPx())
            }
        }
    }
}

@Composable
private fun CheckIcon() {
    // A white tick drawn as a two-segment path, sized for the blue confirm button.
    Canvas(Modifier.size(20.dp)) {
        val stroke = Stroke(width = 2.dp.toPx())
        drawPath(Path().apply { moveTo(size.width * 0.2f, size.height * 0.5f); lineTo(size.width * 0.42f, size.height * 0.72f); lineTo(size.width * 0.8f, size.height * 0.3f) }, Color.White, style = stroke)
    }
}

@Composable
private fun CloseIcon() {
    // Two diagonals across the 18 dp canvas, shown on the left button while recording.
    Canvas(Modifier.size(18.dp)) {
        val w = 1.8.dp.toPx()
        drawLine(IconGray, Offset(0f, 0f), Offset(size.width, size.height), strokeWidth = w)
        drawLine(IconGray, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth = w)
    }
}
