/*
 * Runs one chat conversation screen. It keeps all screen state in a single StateFlow, loads pages
 * of messages, and sends text, markdown, media, audio, task cards and contact cards. It also
 * applies realtime events to the open thread. Each send first appends a local echo with a "local-"
 * id in Sending status. A coroutine then sends through sendPayload, and bindSentMessage swaps the
 * echo for the synced copy. resolveNextThread can turn a placeholder thread into a real one, and
 * loadMessages then reloads the page. Realtime envelopes are collected from init but only handled
 * while conversationActive is set and the envelope matches the current thread. Typing state lives
 * in two private maps and is mirrored into uiState.typingText. The top-level functions map server
 * items, payloads, orders and upload results into the UI item types, and format times and card
 * durations.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.chat.ChatMentionTarget
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.model.chat.ChatThreadMessageItem
import com.cyterio.inspectionkit.network.chat.ChatEventEnvelope
import com.cyterio.inspectionkit.network.chat.ChatMediaUploader
import com.cyterio.inspectionkit.network.chat.ChatPrivateCounterpartRequest
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.network.chat.ChatUploadedMedia
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.enums.ReportContentType
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.chat.ChatCardStatusInfo
import com.cyterio.inspectionkit.model.chat.ChatCardVehicleInfo
import com.cyterio.inspectionkit.model.chat.ChatLocalMessageStatus
import com.cyterio.inspectionkit.model.chat.ChatMediaItem
import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType
import com.cyterio.inspectionkit.model.chat.ChatMessageReader
import com.cyterio.inspectionkit.model.chat.ChatQuoteSnapshot
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import com.cyterio.inspectionkit.model.chat.chatValue
import com.cyterio.inspectionkit.network.chat.ChatMediaUploadStatus
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.UserCache
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import com.cyterio.inspectionkit.network.chat.ControlledAppId
import com.cyterio.inspectionkit.network.chat.controlledAppId

/**
 * Both collaborators default to new instances, so the ViewModel can be built with no arguments;
 * every network call and upload in this class goes through these two objects.
 */
class ChatConversationViewModel(
    private val repository: ChatRepository = ChatRepository(),
    private val mediaUploader: ChatMediaUploader = ChatMediaUploader()
) : ViewModel() {
    /**
     * Single source of truth for the screen. Every change replaces the whole value through copy(),
     * and it is internal, so code elsewhere in the module can also write it.
     */
    internal val _uiState = MutableStateFlow(ChatConversationUiState())
    val uiState: StateFlow<ChatConversationUiState> = _uiState.asStateFlow()
    /**
     * Maps a typing key (from typingUserKey) to the display name. It is a LinkedHashMap, so the
     * first name in the typing text is the earliest typer still active.
     */
    private val typingUsers = linkedMapOf<String, String>()
    /**
     * One pending expiry coroutine per typing key; a new signal for the same key cancels and
     * replaces the old job.
     */
    private val typingExpiryJobs = linkedMapOf<String, Job>()
    /**
     * typingActive and lastTypingSentAt throttle this user's outgoing typing signals; stopTyping
     * resets both so the next keystroke sends right away.
     */
    private var typingActive = false
    private var lastTypingSentAt = 0L
    /**
     * Gates realtime handling and read marking. While false, realtime envelopes are dropped and
     * loadMessages does not mark the thread read.
     */
    internal var conversationActive = false
    /**
     * Room whose member list was last requested; lets openThread skip refetching members for the
     * same room unless forced.
     */
    private var loadedMembersRoomId: String? = null
    /**
     * Invoked on the main scope after each successful send, before the follow-up reload starts.
     */
    private var onMessageSent: (() -> Unit)? = null

    /**
     * Collection starts at construction, but handleRealtimeEvent ignores everything until
     * setConversationActive(true) is called.
     */
    init {
        observeRealtimeUpdates()
    }

    /**
     * Opens or re-opens a thread. Re-opening the thread already shown, with messages present,
     * keeps the current list on screen and only refreshes it. Any other thread resets the state
     * completely.
     */
    fun openThread(thread: MessageCenterItem) {
        if (_uiState.value.thread?.threadId == thread.threadId && _uiState.value.messages.isNotEmpty()) {
            _uiState.value = _uiState.value.copy(
                thread = thread,
                memberCount = thread.memberCount
            )
            // Placeholder ids ("bare-private-", "preview-" or blank) have no server history, so
            // messages are fetched only for real ids; members can still load when a roomId is
            // present.
            if (thread.threadId.isRealThreadId()) {
                loadMessages(thread)
            }
            loadRoomMembers(thread)
            return
        }
        // A full reset drops the previous thread's messages, paging cursor, readers sheet, typing
        // text and errors. The loading flag is set only when a fetch will actually follow.
        _uiState.value = ChatConversationUiState(
            loading = thread.threadId.isRealThreadId(),
            thread = thread,
            memberCount = thread.memberCount,
            roomMembers = emptyList(),
            messages = emptyList()
        )
        if (thread.threadId.isRealThreadId()) {
            loadMessages(thread)
        }
        loadRoomMembers(thread)
    }

    /**
     * Pass null to detach the callback, for example when the screen goes away.
     */
    fun setOnMessageSent(callback: (() -> Unit)?) {
        onMessageSent = callback
    }

    /**
     * Leaving the conversation sends a typing stop if one is pending, and clears remote typing
     * indicators along with their timers.
     */
    fun setConversationActive(active: Boolean) {
        conversationActive = active
        if (!active) {
            stopTyping()
            clearTypingUsers()
        }
    }

    /**
     * Sends a typing start only when a roomId is known. Example: calls at 0 ms, 1500 ms and 2100
     * ms send at 0 and 2100 only. After stopTyping, the next call always sends.
     */
    fun notifyTyping() {
        val roomId = _uiState.value.thread?.roomId?.ifBlank { null } ?: return
        val now = System.currentTimeMillis()
        // Typing signals are sent at most every two seconds
        if (typingActive && now - lastTypingSentAt < 2000L) {
            return
        }
        // The boolean is false here and true in stopTyping, so it marks whether typing stopped.
        repository.sendTyping(roomId, false)
        typingActive = true
        lastTypingSentAt = now
    }

    /**
     * Sends the stop signal only if a start was sent earlier; otherwise it does nothing, so
     * repeated calls are cheap.
     */
    fun stopTyping() {
        val roomId = _uiState.value.thread?.roomId?.ifBlank { null } ?: return
        if (!typingActive) return
        repository.sendTyping(roomId, true)
        typingActive = false
        lastTypingSentAt = 0L
    }

    /**
     * Sends plain text with optional quote and mentions. Blank text is ignored, and so is a call
     * while a previous sendText is in flight; sendText is the only sender that sets the sending
     * flag.
     */
    fun sendText(
        text: String,
        quoteMessageId: String? = null,
        mentions: List<ChatMessageMention> = emptyList()
    ) {
        val clean = text.trim()
        val thread = _uiState.value.thread ?: return
        if (clean.isBlank() || _uiState.value.sending) return
        // Sending a message ends this user's typing indicator for the room.
        stopTyping()
        // The quote is looked up in the loaded messages. An unknown id yields no quote in the
        // local echo, but the id is still sent to the server.
        val quote = quoteMessageId?.let { id -> _uiState.value.messages.firstOrNull { it.id == id } }
        // clientMessageId links the local echo to the server copy, whether that copy arrives by
        // realtime or by reload; bindSentMessage and hasSameIdentity match on it.
        val clientMessageId = UUID.randomUUID().toString()
        // An empty mention list is sent as null rather than an empty array.
        val payload = ChatPayloadWriteRequest(
            type = "text",
            text = clean,
            mentions = mentions.ifEmpty { null }
        )
        // This echo's id is based on the clock, unlike other senders, which use "local-" plus
        // clientMessageId. bindSentMessage matches on id or clientMessageId, so either form works.
        val localMessage = ChatConversationMessageItem(
            id = "local-${System.currentTimeMillis()}",
            clientMessageId = clientMessageId,
            text = clean,
            markdown = null,
            quote = quote?.toQuoteItem(),
            incoming = false,
            status = ChatConversationMessageStatus.Sending,
            payload = payload
        )
        // Any earlier error banner is cleared as the new message starts sending.
        _uiState.value = _uiState.value.copy(
            sending = true,
            messages = _uiState.value.messages + localMessage,
            errorMessage = null
        )
        viewModelScope.launch {
            runCatching {
                sendPayload(thread, payload, quoteMessageId, clientMessageId)
            }.onSuccess { result ->
                val sentThread = if (!thread.threadId.isRealThreadId() && result.roomId.isNotBlank()) {
                    // A placeholder thread becomes a real one once the server reports the room it
                    // created for this first message.
                    resolveNextThread(thread, result.roomId)
                } else {
                    thread
                }
                // The thread is replaced so later sends and reloads use the resolved thread and
                // room ids.
                _uiState.value = _uiState.value.copy(
                    sending = false,
                    thread = sentThread,
                    messages = _uiState.value.messages.bindSentMessage(localMessage.id, clientMessageId, result) {
                        // Builds the synced copy: the server id replaces the local id and the
                        // status becomes Synced.
                        it.copy(
                            id = result.messageId,
                            clientMessageId = clientMessageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                // The reload swaps in the server's page while keeping any other still-pending
                // local echoes.
                if (sentThread.threadId.isRealThreadId()) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    sending = false,
                    messages = _uiState.value.messages.map { message ->
                        if (message.id == localMessage.id) {
                            // A failed echo stays in the list with its text and payload, so
                            // resendMessage can send it again.
                            message.copy(status = ChatConversationMessageStatus.Failed)
                        } else {
                            message
                        }
                    },
                    errorMessage = error.message
                )
            }
        }
    }

    /**
     * Sends the question as a text that mentions the first bot member with a non-blank botId. It
     * relies on loadRoomMembers having filled roomMembers; without a bot, it shows an error and
     * sends nothing.
     */
    fun askServiceAssistant(question: String) {
        val clean = question.trim()
        if (clean.isBlank()) return
        val bot = _uiState.value.roomMembers.firstOrNull {
            it.type == ChatRoomMemberType.Bot && it.botId.isNotBlank()
        }
        if (bot == null) {
            _uiState.value = _uiState.value.copy(errorMessage = "当前会话未启用服务助手")
            return
        }
        // Uses a fixed fallback name when the bot has none.
        val botName = bot.name?.takeIf { it.isNotBlank() } ?: "服务助手"
        val mentionLabel = "@$botName"
        val text = "$mentionLabel $clean"
        // Mention ranges count from the start of the text and include the "@". For a bot named
        // "Helper", the label "@Helper" gives range [0, 7].
        sendText(
            text = text,
            mentions = listOf(
                ChatMessageMention(
                    range = listOf(0, mentionLabel.length),
                    target = ChatMentionTarget.Bot(botId = bot.botId),
                    displayName = botName
                )
            )
        )
    }

    /**
     * Markdown goes through resendPayload, so unlike sendText it does not set the sending flag or
     * stop typing. The summary is the first 80 characters of the trimmed text.
     */
    fun sendMarkdown(markdown: String) {
        val clean = markdown.trim()
        if (clean.isBlank()) return
        resendPayload(
            ChatPayloadWriteRequest(
                type = "markdown",
                markdown = clean,
                summary = clean.take(80)
            ),
            null
        )
    }

    /**
     * Uploads the picked files one by one, then sends them as a single message. Upload progress is
     * shown inside the local echo's media tiles.
     */
    fun sendMedia(localMedias: List<LocalMedia>) {
        val thread = _uiState.value.thread ?: return
        // path wins whenever it is non-null; originalPath is used only when path is null.
        val selected = localMedias.filter { !(it.path ?: it.originalPath).isNullOrBlank() }
        if (selected.isEmpty()) return
        val clientMessageId = UUID.randomUUID().toString()
        val localMessage = ChatConversationMessageItem(
            id = "local-$clientMessageId",
            clientMessageId = clientMessageId,
            text = "",
            mediaItems = selected.map { it.toLocalConversationMediaItem() },
            incoming = false,
            status = ChatConversationMessageStatus.Sending,
            retryLocalMedias = selected
        )
        // The echo appears at once, with every tile in the "waiting" state built by
        // toLocalConversationMediaItem.
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)

        viewModelScope.launch {
            runCatching {
                // Uploads run one after another. mediaIndex matches the tile position because the
                // tiles were built from the same selected list. The first failed upload throws and
                // skips the rest and the send.
                val uploadedMedias = selected.mapIndexed { mediaIndex, localMedia ->
                    uploadLocalMediaInChat(localMedia) { progress, label ->
                        updateLocalMediaProgress(localMessage.id, mediaIndex, label, progress)
                    }.also { uploaded ->
                        updateLocalMediaUploaded(localMessage.id, mediaIndex, uploaded)
                    }
                }
                // One upload becomes a single "media" payload; several become "medias".
                val payload = uploadedMedias.toChatPayloadWriteRequest()
                sendPayload(thread, payload, clientMessageId = clientMessageId)
            }.onSuccess { result ->
                val sentThread = resolveNextThread(thread, result.roomId)
                _uiState.value = _uiState.value.copy(
                    thread = sentThread,
                    messages = _uiState.value.messages.bindSentMessage(localMessage.id, clientMessageId, result) { message ->
                        message.copy(id = result.messageId, status = ChatConversationMessageStatus.Synced)
                    }
                )
                onMessageSent?.invoke()
                if (sentThread.threadId.isRealThreadId()) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    /**
     * Uploads the recorded file, then sends an audio payload. The echo is marked played, so this
     * user's own voice note never shows as unheard.
     */
    fun sendAudio(path: String, durationMs: Long, waveform: List<Float>) {
        val thread = _uiState.value.thread ?: return
        // A blank path means no recording was made; nothing is appended.
        if (path.isBlank()) return
        val clientMessageId = UUID.randomUUID().toString()
        // Positional arguments: the local file path fills the url slot until the upload returns a
        // remote url.
        val localAudio = ChatConversationAudioItem(path, durationMs, waveform, played = true)
        val localMessage = ChatConversationMessageItem(
            id = "local-$clientMessageId",
            clientMessageId = clientMessageId,
            text = "",
            audio = localAudio,
            incoming = false,
            status = ChatConversationMessageStatus.Sending,
            retryAudioPath = path
        )
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)
        viewModelScope.launch {
            // The upload progress callback is empty, so the audio echo shows no progress.
            mediaUploader.uploadAudio(path, durationMs) { }
                .onFailure { error ->
                    markLocalMessageFailed(localMessage.id, error.message)
                    return@launch
                }.onSuccess { uploaded ->
                    val payload = ChatPayloadWriteRequest(
                        type = "audio",
                        url = uploaded.url,
                        durationMs = uploaded.durationMs,
                        waveform = waveform,
                        filename = uploaded.filename,
                        mimeType = uploaded.mimeType,
                        sizeInBytes = uploaded.sizeInBytes.toLong()
                    )
                    runCatching {
                        // The waveform comes from the caller and not from the upload result, so it
                        // reaches the server exactly as recorded.
                        sendPayload(thread, payload, clientMessageId = clientMessageId)
                    }.onFailure { error ->
                        markLocalMessageFailed(localMessage.id, error.message)
                    }.onSuccess { result ->
                        val sentThread = resolveNextThread(thread, result.roomId)
                        // The synced copy keeps the local waveform and played flag, but swaps in
                        // the uploaded url and duration; it also stores the payload so the message
                        // can be forwarded later.
                        _uiState.value = _uiState.value.copy(
                            thread = sentThread,
                            messages = _uiState.value.messages.bindSentMessage(localMessage.id, clientMessageId, result) { message ->
                                message.copy(
                                    id = result.messageId,
                                    status = ChatConversationMessageStatus.Synced,
                                    audio = localAudio.copy(uploaded.url, uploaded.durationMs),
                                    payload = payload
                                )
                            }
                        )
                        onMessageSent?.invoke()
                        if (sentThread.threadId.isRealThreadId()) {
                            loadMessages(sentThread)
                        }
                    }
                }
        }
    }

    /**
     * Sends an order as an order, service record or report card. Validation runs first; on error,
     * the message is shown and nothing is appended.
     */
    fun sendTaskCard(order: OrderSearchResult, type: ChatTaskCardPickerType, reportType: Int? = null) {
        val thread = _uiState.value.thread ?: return
        order.validateTaskCardPayload(type)?.let { error ->
            _uiState.value = _uiState.value.copy(errorMessage = error)
            return
        }
        val clientMessageId = UUID.randomUUID().toString()
        // The local card and the payload are built from the same order, so the echo looks like the
        // card the server will return. reportType reaches the payload only for the Report picker
        // type.
        val taskCard = order.toConversationTaskCardItem(type.payloadType, reportType)
        val payload = order.toTaskCardPayloadWriteRequest(type.payloadType, reportType)
        val localMessage = ChatConversationMessageItem(
            id = "local-$clientMessageId",
            clientMessageId = clientMessageId,
            text = "",
            taskCard = taskCard,
            incoming = false,
            status = ChatConversationMessageStatus.Sending,
            payload = payload
        )
        // Task cards do not use the sending flag either, so several can be in flight at once.
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)
        viewModelScope.launch {
            runCatching {
                sendPayload(thread, payload, clientMessageId = clientMessageId)
            }.onSuccess { result ->
                val sentThread = resolveNextThread(thread, result.roomId)
                _uiState.value = _uiState.value.copy(
                    thread = sentThread,
                    messages = _uiState.value.messages.bindSentMessage(localMessage.id, clientMessageId, result) { message ->
                        message.copy(
                            id = result.messageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                if (sentThread.threadId.isRealThreadId()) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    /**
     * Shares a contact through resendPayload. Contacts without a platformUserId are ignored, a
     * blank title is dropped, and appId is mapped to the enum or left null.
     */
    fun sendContactCard(contact: MessageContactItem) {
        if (contact.platformUserId.isBlank()) return
        resendPayload(
            ChatPayloadWriteRequest(
                type = "contact_card",
                platformUserId = contact.platformUserId,
                appId = contact.appId.toPlatformAppIdOrNull(),
                appScope = contact.appScope,
                name = contact.name,
                avatar = contact.avatarUrl,
                title = contact.title.takeIf { it.isNotBlank() },
                phone = contact.mobile
            ),
            null
        )
    }

    /**
     * Saves a received contact card to the address book. It first finds the card's user in the
     * member list of the card's app, defaulting to INSPECTION, with org scopes taken from appScope
     * split on "|". It then calls addFriend. The result text is shown through errorMessage,
     * success included.
     */
    fun openContactCard(card: ChatConversationContactCardItem) {
        if (card.platformUserId.isBlank()) return
        viewModelScope.launch {
            runCatching {
                val members = repository.listPlatformMembers(
                    appId = card.appId?.takeIf { it.isNotBlank() }?.controlledAppId() ?: ControlledAppId.INSPECTION,
                    includeOrgMembers = card.appScope
                        ?.split("|")
                        ?.filter { it.isNotBlank() }
                        .orEmpty()
                )
                // An entry for the same platform user that has a userId is preferred; otherwise
                // any entry with a matching platformUserId is used.
                members.firstOrNull { it.platformUserId == card.platformUserId && !it.userId.isNullOrBlank() }
                    ?: members.firstOrNull { it.platformUserId == card.platformUserId }
            }.onSuccess { member ->
                if (member == null) {
                    // No matching member means the card cannot be saved; the user is told why.
                    _uiState.value = _uiState.value.copy(errorMessage = "当前名片不在通讯录中，暂不能保存")
                    return@onSuccess
                }
                // The nested runCatching reports addFriend errors here and returns early, so the
                // outer onFailure handles only errors from the member lookup.
                val added = runCatching {
                    // orgId is sent only when the card's scope names an org. memberType depends on
                    // whether the member's app is BUSINESS. Both name fields fall back from
                    // displayName to fullName to a fixed placeholder.
                    repository.addFriend(
                    mobile = member.phoneNumber.orEmpty(),
                    fullName = member.fullName.orEmpty(),
                    appId = member.appId,
                    appScope = member.scopeParam.ifBlank { null },
                    userId = member.userId,
                    linkedUserId = member.userId,
                    orgId = if (card.appScope?.contains("org:") == true) member.orgId else null,
                    memberId = member.userId ?: member.platformUserId,
                    memberType = if (member.appId?.controlledAppId() == ControlledAppId.BUSINESS) "staff" else "technician",
                    platformUserId = member.platformUserId,
                    platformNickname = member.displayName.ifBlank {
                        member.fullName.orEmpty().ifBlank { "未命名" }
                    },
                    displayName = member.displayName.ifBlank {
                        member.fullName.orEmpty().ifBlank { "未命名" }
                    },
                    gender = member.gender
                )
                }.getOrElse { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                    return@onSuccess
                }
                // The shown text is the server's message if present, then its code, then a fixed
                // success text.
                _uiState.value = _uiState.value.copy(
                    errorMessage = added.message ?: added.code ?: "已保存到通讯录"
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    /**
     * Marks an incoming, unplayed voice note as played. The local flag flips first, then the
     * server is told and the thread is marked read up to that message. A failed call is ignored
     * and the local flag stays played.
     */
    fun markAudioPlayed(messageId: String) {
        if (messageId.isBlank()) return
        val thread = _uiState.value.thread ?: return
        val target = _uiState.value.messages.firstOrNull { it.id == messageId } ?: return
        val audio = target.audio ?: return
        // Own messages and already-played audio need no server call.
        if (!target.incoming || audio.played) return
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { message ->
                if (message.id == messageId) {
                    message.copy(audio = audio.copy(played = true))
                } else {
                    message
                }
            }
        )
        viewModelScope.launch {
            runCatching {
                repository.markAudioPlayed(messageId)
                // Placeholder threads have no server thread to mark read.
                if (thread.threadId.isRealThreadId()) {
                    repository.markThreadRead(thread.threadId, upToMessageId = messageId)
                }
            }.onSuccess {
                // Refreshed only after both calls succeed, so the badge reflects the server's
                // counts.
                MessageCenterUnreadStore.refreshChatDebounced()
            }
        }
    }

    /**
     * Opens the readers sheet for a server message. The sheet appears empty with a spinner right
     * away, and is filled or given an error when the request ends. Local echoes have no server id,
     * so they are skipped.
     */
    fun loadReaders(messageId: String) {
        if (messageId.isBlank() || messageId.startsWith("local-")) return
        _uiState.value = _uiState.value.copy(
            readersSheet = ChatMessageReadersSheet(title = "已读", readers = emptyList()),
            readersLoading = true,
            readersError = null
        )
        viewModelScope.launch {
            runCatching {
                repository.listMessageReaders(messageId)
            }.onSuccess { response ->
                val readers = response.readers.map { it.toReaderItem() }
                // The title carries the reader count, for example three readers give a count of 3
                // in parentheses.
                _uiState.value = _uiState.value.copy(
                    readersSheet = ChatMessageReadersSheet(
                        title = "已读 (${readers.size})",
                        readers = readers
                    ),
                    readersLoading = false,
                    readersError = null
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    readersLoading = false,
                    readersError = error.message ?: "已读成员加载失败"
                )
            }
        }
    }

    /**
     * Toggles an emoji reaction. Nothing changes locally until the server answers; the result is
     * then applied through ToggleReactionMessageUpdate.
     */
    fun toggleReaction(messageId: String, emoji: String) {
        if (messageId.isBlank() || messageId.startsWith("local-") || emoji.isBlank()) return
        viewModelScope.launch {
            runCatching {
                repository.toggleReaction(messageId, emoji)
            }.onSuccess { result ->
                updateMessage(messageId, ToggleReactionMessageUpdate(result, emoji))
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    /**
     * Incoming messages, local echoes and failed sends are removed from the local list only. Only
     * this user's synced messages are deleted on the server, and then replaced in place through
     * DeleteMessageAsDeleted.
     */
    fun deleteMessage(messageId: String) {
        if (messageId.isBlank()) return
        val target = _uiState.value.messages.firstOrNull { it.id == messageId } ?: return
        if (target.incoming || messageId.startsWith("local-") || target.status == ChatConversationMessageStatus.Failed) {
            _uiState.value = _uiState.value.copy(
                messages = _uiState.value.messages.filterNot { it.id == messageId }
            )
            return
        }
        viewModelScope.launch {
            runCatching { repository.deleteMessage(messageId) }
                .onSuccess {
                    updateMessage(messageId, DeleteMessageAsDeleted)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                }
        }
    }

    /**
     * Edits this user's synced, non-deleted text messages. The new text shows at once; the old
     * mentions are carried over unchanged.
     */
    fun editTextMessage(messageId: String, text: String) {
        val clean = text.trim()
        if (messageId.isBlank() || clean.isBlank()) return
        val target = _uiState.value.messages.firstOrNull { it.id == messageId } ?: return
        if (target.incoming || target.status != ChatConversationMessageStatus.Synced || target.deleted) return
        val payload = ChatPayloadWriteRequest(
            type = "text",
            text = clean,
            mentions = target.payload?.mentions
        )
        // Local update before the request; updateMessage matches by id only.
        updateMessage(messageId) { message ->
            message.copy(text = clean, payload = payload)
        }
        viewModelScope.launch {
            runCatching { repository.editMessage(messageId, payload) }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                    // On failure, reloading the thread replaces the optimistic text with the
                    // server's version.
                    _uiState.value.thread?.let(::loadMessages)
                }
        }
    }

    /**
     * Sends a copy of a message's stored payload to a contact as a new private message. Messages
     * without a payload cannot be forwarded, such as deleted ones, notifications and unsynced
     * audio. Nothing is added to this conversation.
     */
    fun forwardMessage(messageId: String, contact: MessageContactItem) {
        val payload = _uiState.value.messages.firstOrNull { it.id == messageId }?.payload ?: return
        // Uses a fixed app id string when the contact has none.
        val appId = contact.appId?.takeIf { it.isNotBlank() } ?: "Inspection"
        if (contact.platformUserId.isBlank()) return
        viewModelScope.launch {
            runCatching {
                // roomId is null, so the server picks the private room from the counterpart. A
                // fresh clientMessageId keeps this send apart from the original message.
                repository.sendPrivateMessage(
                    roomId = null,
                    to = ChatPrivateCounterpartRequest(
                        ChatRoomMemberType.Staff,
                        contact.platformUserId,
                        appId,
                        contact.appScope ?: ""
                    ),
                    payload = payload,
                    clientMessageId = UUID.randomUUID().toString()
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    /**
     * Resends a Failed message by removing it and sending it again from the start, with a new
     * clientMessageId and a new local id. It does nothing for other statuses.
     */
    fun resendMessage(messageId: String) {
        val target = _uiState.value.messages.firstOrNull { it.id == messageId }
            ?: return
        if (target.status != ChatConversationMessageStatus.Failed) return
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages.filterNot { it.id == messageId })
        // The order matters. Media echoes carry retryLocalMedias, and audio echoes carry no
        // payload until synced, so both are checked before payload; the text branch covers only
        // echoes without a payload.
        when {
            target.retryLocalMedias.isNotEmpty() -> sendMedia(target.retryLocalMedias)
            !target.retryAudioPath.isNullOrBlank() && target.audio != null ->
                sendAudio(target.retryAudioPath, target.audio.durationMs, target.audio.waveform)
            // Quotes of local echoes are dropped, since the server cannot resolve a "local-" id.
            target.payload != null ->
                resendPayload(target.payload, target.quote?.messageId?.takeIf { !it.startsWith("local-") })
            target.text.isNotBlank() ->
                sendText(target.text, quoteMessageId = target.quote?.messageId?.takeIf { !it.startsWith("local-") })
            else -> Unit
        }
    }

    /**
     * Same as resendMessage; there is no text-specific handling.
     */
    fun resendTextMessage(messageId: String) {
        resendMessage(messageId)
    }

    /**
     * Closes the readers sheet and clears its loading and error state.
     */
    fun dismissReaders() {
        _uiState.value = _uiState.value.copy(readersSheet = null, readersLoading = false, readersError = null)
    }

    /**
     * Prepends the page before earlierCursor. It does nothing without a cursor, while any load is
     * running, when no more pages exist, or on a placeholder thread.
     */
    fun loadEarlierMessages() {
        val thread = _uiState.value.thread ?: return
        val cursor = _uiState.value.earlierCursor ?: return
        if (_uiState.value.loading || _uiState.value.loadingEarlier || !_uiState.value.hasMoreEarlier || !thread.threadId.isRealThreadId()) {
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingEarlier = true, errorMessage = null)
            runCatching {
                // The limit matches loadMessages, so each page has 30 items at most.
                repository.listMessages(threadId = thread.threadId, before = cursor, limit = 30)
            }.onSuccess { result ->
                val earlierMessages = result.items
                    .reversed()
                    .map(ChatThreadMessageItem::toConversationMessageItem)
                // Pages come newest first and are reversed to oldest first, then placed before the
                // current list. distinctBy keeps the first copy of each id, so the earlier page's
                // copy wins over a duplicate already on screen.
                _uiState.value = _uiState.value.copy(
                    loadingEarlier = false,
                    messages = (earlierMessages + _uiState.value.messages).distinctBy { it.id },
                    earlierCursor = result.nextCursor,
                    hasMoreEarlier = !result.nextCursor.isNullOrBlank()
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loadingEarlier = false,
                    errorMessage = error.message
                )
            }
        }
    }

    /**
     * Fetches the newest 30 messages. It fills a missing roomId from them and carries over
     * waveforms from matching items already on screen. It keeps unsynced local echoes the server
     * has not returned yet, and marks the thread read if the screen is still active on it.
     */
    internal fun loadMessages(thread: MessageCenterItem) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            runCatching {
                repository.listMessages(threadId = thread.threadId, limit = 30)
            }.onSuccess { result ->
                val latestRoomId = result.items.firstNotNullOfOrNull { it.roomId.takeIf { id -> id.isNotBlank() } }
                // A thread opened without a room id takes the first non-blank roomId seen in the
                // page.
                val loadedThread = if (thread.roomId.isBlank() && !latestRoomId.isNullOrBlank()) {
                    thread.copy(roomId = latestRoomId)
                } else {
                    thread
                }
                val previousMessages = _uiState.value.messages
                // Server pages come newest first; reversing them gives the oldest-first order the
                // list uses.
                val loadedMessages = (result.items.reversed().map(ChatThreadMessageItem::toConversationMessageItem))
                    .map { loaded ->
                        val previous = previousMessages.firstOrNull { loaded.hasSameIdentity(it) }
                        // Server items may lack a waveform that the local echo or realtime copy
                        // had; withWaveformFallback keeps the earlier one.
                        loaded.copy(
                            audio = loaded.audio.withWaveformFallback(previous?.audio)
                        )
                    }
                // Keep local messages that the server has not returned yet
                val pendingMessages = previousMessages.filter { message ->
                    message.status != ChatConversationMessageStatus.Synced &&
                        loadedMessages.none { loaded ->
                            loaded.hasSameIdentity(message)
                        }
                }
                // The list is replaced, so pages added by loadEarlierMessages are dropped and
                // paging restarts from this page's cursor. Pending echoes stay at the end.
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    loadingEarlier = false,
                    thread = loadedThread,
                    messages = loadedMessages + pendingMessages,
                    earlierCursor = result.nextCursor,
                    hasMoreEarlier = !result.nextCursor.isNullOrBlank()
                )
                // The check also guards against the user having switched threads while the request
                // ran.
                if (conversationActive && _uiState.value.thread?.threadId == loadedThread.threadId) {
                    markCurrentThreadRead(loadedThread)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    loadingEarlier = false,
                    messages = _uiState.value.messages,
                    errorMessage = error.message
                )
            }
        }
    }

    /**
     * Collection lasts as long as viewModelScope and is cancelled with it; each envelope is handed
     * to a collector built around this ViewModel.
     */
    private fun observeRealtimeUpdates() {
        viewModelScope.launch {
            repository.realtimeUpdates.collect(RealtimeUpdateCollector<Unit>(this@ChatConversationViewModel))
        }
    }

    /**
     * Routes one realtime envelope. Presence is handled before the thread match because it is
     * matched by user. Every other event must belong to the current thread or room through
     * isForThread. Unknown event names are ignored.
     */
    internal fun handleRealtimeEvent(envelope: ChatEventEnvelope) {
        if (!conversationActive) return
        val thread = _uiState.value.thread ?: return
        if (envelope.eventName() == "presence") {
            handleRealtimePresence(thread, envelope)
            return
        }
        if (!envelope.isForThread(thread)) return
        when (envelope.eventName()) {
            "message.new" -> handleRealtimeNewMessage(thread, envelope)
            "thread.read" -> MessageCenterUnreadStore.refreshChatDebounced()
            "message.read" -> {
                handleRealtimeMessageRead(envelope)
                MessageCenterUnreadStore.refreshChatDebounced()
            }
            "message.edited" -> handleRealtimeEditedMessage(envelope)
            "message.deleted" -> handleRealtimeDeletedMessage(envelope)
            "reaction.changed" -> handleRealtimeReactionChanged(envelope)
            "typing" -> handleRealtimeTyping(thread, envelope)
        }
    }

    /**
     * Inserts or merges a new message. A blank server id gets a synthetic "rt-" id built from
     * createdAt and the current list size. The match is by id only, so this user's local echo (id
     * "local-…") can sit beside the realtime copy until bindSentMessage drops one.
     */
    private fun handleRealtimeNewMessage(
        currentThread: MessageCenterItem,
        envelope: ChatEventEnvelope
    ) {
        val body = envelope.messageNewBody() ?: return
        val messageId = body.messageId.ifBlank {
            "rt-${body.createdAt}-${_uiState.value.messages.size}"
        }
        // Messages this user sent from another device arrive here too and are shown as outgoing.
        val authoredByCurrentUser = envelope.isAuthoredByCurrentUser()
        val incoming = !authoredByCurrentUser
        // Audio is marked played only for this user's own messages, so incoming voice notes start
        // unheard.
        val incomingMessage = ChatConversationMessageItem(
            id = messageId,
            text = body.payload.chatTextPreview(),
            markdown = body.payload.toConversationMarkdown(),
            mediaItems = body.payload.toConversationMediaItems(),
            audio = body.payload.toConversationAudioItem(authoredByCurrentUser),
            taskCard = body.payload.toConversationTaskCardItem(),
            quote = body.quoteSnapshot.toConversationQuoteItem(body.quoteMessageId),
            time = body.createdAt.takeIf { it.isNotBlank() }?.toChatTime(),
            timestampMillis = body.createdAt.takeIf { it.isNotBlank() }?.toChatTimestampMillis(),
            incoming = incoming,
            authorName = envelope.authorName,
            authorType = envelope.authorType.toChatMessageAuthorType(),
            authorAvatar = envelope.authorAvatar,
            isSystem = envelope.authorType == "system" || body.payload is ChatPayload.Notification,
            payload = body.payload.toWriteRequest(),
            status = ChatConversationMessageStatus.Synced
        )
        val currentMessages = _uiState.value.messages
        val existingIndex = currentMessages.indexOfFirst { it.id == messageId }
        // Merging keeps older values where the event has none (quote, time, author fields). It
        // also clears deleted, so a re-sent message shows content again.
        val updatedMessages = if (existingIndex >= 0) {
            currentMessages.mapIndexed { index, old ->
                if (index != existingIndex) return@mapIndexed old
                old.copy(
                    text = incomingMessage.text,
                    markdown = incomingMessage.markdown,
                    mediaItems = incomingMessage.mediaItems,
                    audio = incomingMessage.audio.withWaveformFallback(old.audio),
                    taskCard = incomingMessage.taskCard,
                    quote = incomingMessage.quote ?: old.quote,
                    time = incomingMessage.time ?: old.time,
                    timestampMillis = incomingMessage.timestampMillis ?: old.timestampMillis,
                    incoming = incomingMessage.incoming,
                    authorName = incomingMessage.authorName ?: old.authorName,
                    authorType = incomingMessage.authorType ?: old.authorType,
                    authorAvatar = incomingMessage.authorAvatar ?: old.authorAvatar,
                    deleted = false,
                    isSystem = incomingMessage.isSystem,
                    payload = incomingMessage.payload,
                    status = ChatConversationMessageStatus.Synced
                )
            }
        } else {
            // New messages are appended at the end with no time sorting; the list relies on events
            // arriving in order.
            currentMessages + incomingMessage
        }
        _uiState.value = _uiState.value.copy(
            messages = updatedMessages
        )
        // An incoming message means its author stopped typing, so their indicator is removed at
        // once instead of waiting five seconds.
        if (incoming) {
            removeTypingUser(envelope.typingUserKey())
        }
        // An invite or removal notice means the member list changed, so it is refetched without
        // the cache check.
        if (body.payload.isMemberRosterChangeNotification()) {
            loadRoomMembers(currentThread, force = true)
        }
        if (conversationActive) {
            // Reads are marked up to this message, and the local unread count is zeroed at the
            // same time.
            markCurrentThreadRead(currentThread, upToMessageId = messageId)
        }
    }

    /**
     * Forces a member reload for the current thread; it does nothing when there is no thread or
     * room id.
     */
    fun refreshRoomMembers() {
        loadRoomMembers(_uiState.value.thread, force = true)
    }

    /**
     * Applies an edit. Fields the event payload does not cover keep their old values. Audio played
     * state is derived from the direction, and the waveform falls back to the old one.
     */
    private fun handleRealtimeEditedMessage(envelope: ChatEventEnvelope) {
        val body = envelope.messageEditedBody() ?: return
        updateMessage(body.messageId) { old ->
            old.copy(
                text = body.payload?.chatTextPreview() ?: old.text,
                markdown = body.payload?.toConversationMarkdown() ?: old.markdown,
                mediaItems = body.payload?.toConversationMediaItems() ?: old.mediaItems,
                audio = (body.payload?.toConversationAudioItem(!old.incoming) ?: old.audio).withWaveformFallback(old.audio),
                taskCard = body.payload?.toConversationTaskCardItem() ?: old.taskCard,
                payload = body.payload?.toWriteRequest() ?: old.payload,
                status = ChatConversationMessageStatus.Synced
            )
        }
    }

    /**
     * The deleted message keeps its position and is turned into a placeholder through
     * DeletedMessagePlaceholder.
     */
    private fun handleRealtimeDeletedMessage(envelope: ChatEventEnvelope) {
        val body = envelope.messageDeletedBody() ?: return
        updateMessage(body.messageId, DeletedMessagePlaceholder)
    }

    /**
     * Shared send path for markdown, contact cards and resends of payload-backed messages. The
     * echo is built from the payload itself. This path never sets the sending flag and never stops
     * typing.
     */
    private fun resendPayload(payload: ChatPayloadWriteRequest, quoteMessageId: String?) {
        val thread = _uiState.value.thread ?: return
        val clientMessageId = UUID.randomUUID().toString()
        val localMessage = payload.toLocalConversationMessage(
            clientMessageId = clientMessageId,
            quoteMessageId = quoteMessageId
        )
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)
        viewModelScope.launch {
            runCatching {
                sendPayload(thread, payload, quoteMessageId, clientMessageId = clientMessageId)
            }.onSuccess { result ->
                val sentThread = resolveNextThread(thread, result.roomId)
                _uiState.value = _uiState.value.copy(
                    thread = sentThread,
                    messages = _uiState.value.messages.bindSentMessage(localMessage.id, clientMessageId, result) { message ->
                        message.copy(
                            id = result.messageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                if (sentThread.threadId.isRealThreadId()) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    /**
     * Reactions with a blank emoji are dropped; the rest are applied to the matching message by
     * id.
     */
    private fun handleRealtimeReactionChanged(envelope: ChatEventEnvelope) {
        val body = envelope.reactionChangedBody() ?: return
        if (body.emoji.isBlank()) return
        updateMessage(body.messageId, RealtimeReactionChangeUpdate(body))
    }

    /**
     * Marks every own, non-system message up to and including the read one as read by at least one
     * member. Example: [a own 0, b incoming, c own 3] read up to c gives a = 1, b unchanged and c
     * = 3.
     */
    private fun handleRealtimeMessageRead(envelope: ChatEventEnvelope) {
        val body = envelope.messageReadBody() ?: return
        val upToMessageId = body.upToMessageId.takeIf { it.isNotBlank() } ?: return
        val source = _uiState.value.messages
        // The read id may match a server id or a client id, so echoes already bound to their
        // clientMessageId are found too.
        val upToIndex = source.indexOfFirst { it.id == upToMessageId || it.clientMessageId == upToMessageId }
        if (upToIndex < 0) return
        _uiState.value = _uiState.value.copy(
            messages = source.mapIndexed { index, message ->
                if (index <= upToIndex && !message.incoming && !message.isSystem) {
                    message.copy(readByCount = maxOf(message.readByCount, 1))
                } else {
                    message
                }
            }
        )
    }

    /**
     * Shows another member's typing state. Own signals are ignored. A thread with no room id yet
     * accepts any room, and each start signal restarts a five-second expiry timer.
     */
    private fun handleRealtimeTyping(
        thread: MessageCenterItem,
        envelope: ChatEventEnvelope
    ) {
        if (envelope.isAuthoredByCurrentUser()) return
        val roomId = envelope.roomId?.takeIf { it.isNotBlank() } ?: return
        if (thread.roomId.isNotBlank() && roomId != thread.roomId) return
        val body = envelope.typingBody() ?: return
        val key = envelope.typingUserKey()
        // An explicit stop removes the user at once and cancels their timer.
        if (body.stopped == true) {
            removeTypingUser(key)
            return
        }
        // Uses a generic fallback name when the event has no author name.
        val displayName = envelope.authorName?.takeIf { it.isNotBlank() } ?: "对方"
        typingUsers[key] = displayName
        updateTypingText(thread)
        typingExpiryJobs[key]?.cancel()
        // Drop the typing indicator if no further signal arrives
        typingExpiryJobs[key] = viewModelScope.launch {
            delay(5000L)
            removeTypingUser(key)
        }
    }

    /**
     * Sets the peer's presence text in private threads only. The peer is the thread's
     * peerPlatformUserId, or else the first room member who is not this user. States other than
     * online, offline and away clear the text.
     */
    private fun handleRealtimePresence(
        thread: MessageCenterItem,
        envelope: ChatEventEnvelope
    ) {
        if (thread.kind != MessageThreadKind.Private || envelope.isAuthoredByCurrentUser()) return
        val peerPlatformUserId = thread.peerPlatformUserId?.takeIf { it.isNotBlank() }
            ?: _uiState.value.roomMembers.firstOrNull { !it.isCurrentUserRoomMember() }?.platformUserId
            ?: return
        if (envelope.platformUserId != peerPlatformUserId) return
        val body = envelope.presenceBody() ?: return
        // States are compared in lower case, so "Online" and "online" both match.
        val state = body.state?.takeIf { it.isNotBlank() }?.lowercase() ?: return
        val presence = when (state) {
            "online" -> "在线"
            "offline" -> "离线"
            "away" -> "离开"
            else -> null
        }
        _uiState.value = _uiState.value.copy(presenceText = presence)
    }

    /**
     * Cancels every expiry timer before clearing both maps, so no late timer can touch the state
     * afterwards.
     */
    private fun clearTypingUsers() {
        typingExpiryJobs.values.forEach { it.cancel() }
        typingExpiryJobs.clear()
        typingUsers.clear()
        _uiState.value = _uiState.value.copy(typingText = null)
    }

    /**
     * Also runs from inside the expiry job itself. Cancelling the running job only flags it, and
     * the remaining non-suspending code still completes.
     */
    private fun removeTypingUser(key: String) {
        typingExpiryJobs.remove(key)?.cancel()
        // The text is recomputed only when a user was actually removed, avoiding needless state
        // emissions.
        if (typingUsers.remove(key) != null) {
            updateTypingText(_uiState.value.thread)
        }
    }

    /**
     * Private threads show the plain typing text without a name. Groups show the first name, or
     * the first name plus a total count. Example: names [A, B, C] give A and a count of 3.
     */
    private fun updateTypingText(thread: MessageCenterItem?) {
        val names = typingUsers.values.distinct()
        val text = when {
            names.isEmpty() -> null
            thread?.kind == MessageThreadKind.Private -> "正在输入..."
            names.size == 1 -> "${names.first()} 正在输入..."
            else -> "${names.first()} 等 ${names.size} 人正在输入..."
        }
        _uiState.value = _uiState.value.copy(typingText = text)
    }

    /**
     * Applies transform to the message whose id matches, never to one matched only by
     * clientMessageId. Blank or unknown ids return early without emitting a new state.
     */
    private fun updateMessage(messageId: String, transform: (ChatConversationMessageItem) -> ChatConversationMessageItem) {
        if (messageId.isBlank()) return
        val oldMessages = _uiState.value.messages
        if (oldMessages.none { it.id == messageId }) return
        _uiState.value = _uiState.value.copy(
            messages = oldMessages.map { message ->
                if (message.id == messageId) transform(message) else message
            }
        )
    }

    /**
     * Clears the thread's unread count locally at once, subtracting it from the global store, then
     * tells the server. A null upToMessageId leaves the range to the server; the refresh after
     * success reconciles the counts.
     */
    private fun markCurrentThreadRead(
        thread: MessageCenterItem,
        upToMessageId: String? = null
    ) {
        // Placeholder threads have no server-side read state.
        if (!thread.threadId.isRealThreadId()) return
        val currentState = _uiState.value
        currentState.thread?.let { current ->
            if (current.threadId == thread.threadId && current.unreadCount > 0) {
                MessageCenterUnreadStore.decrementChat(current.unreadCount)
                _uiState.value = currentState.copy(thread = current.copy(unreadCount = 0))
            }
        }
        viewModelScope.launch {
            runCatching {
                repository.markThreadRead(threadId = thread.threadId, upToMessageId = upToMessageId)
            }.onSuccess {
                MessageCenterUnreadStore.refreshChatDebounced()
            }
        }
    }

    /**
     * Loads the active members of the thread's room. Without force, a room already loaded with a
     * non-empty list is skipped. Failures are ignored and the old list stays.
     */
    private fun loadRoomMembers(thread: MessageCenterItem?, force: Boolean = false) {
        val roomId = thread?.roomId?.ifBlank { null } ?: return
        if (!force && loadedMembersRoomId == roomId && _uiState.value.roomMembers.isNotEmpty()) return
        // Set before the request, so a second call for the same room while the first is running is
        // not skipped unless the list is still empty.
        loadedMembersRoomId = roomId
        viewModelScope.launch {
            runCatching {
                repository.listRoomActiveMembers(roomId)
            }.onSuccess { members ->
                val visibleMembers = members.filter { !it.name.isNullOrBlank() || it.platformUserId.isNotBlank() }
                _uiState.value = _uiState.value.copy(
                    roomMembers = visibleMembers,
                    memberCount = visibleMembers.size.takeIf { it > 0 } ?: _uiState.value.memberCount
                )
            }
        }
    }

    /**
     * Sends one payload to the right endpoint. Private threads send to their room when one is
     * known, otherwise to the counterpart. Every other kind needs a room id, and check() throws
     * IllegalStateException without one; the caller's runCatching turns that into a failed echo.
     */
    private suspend fun sendPayload(
        thread: MessageCenterItem,
        payload: ChatPayloadWriteRequest,
        quoteMessageId: String? = null,
        clientMessageId: String
    ): ChatMessageWriteResult {
        val roomThread = withResolvedRoomIdForSend(thread)
        return when (roomThread.kind) {
            MessageThreadKind.Private -> {
                val roomId = roomThread.roomId.takeIf { it.isNotBlank() }
                repository.sendPrivateMessage(
                    roomId = roomId,
                    // Without a room the private chat is addressed by its counterpart
                    to = if (roomId == null) roomThread.privateCounterpartOrNull() else null,
                    payload = payload,
                    quoteMessageId = quoteMessageId,
                    clientMessageId = clientMessageId
                )
            }

            else -> {
                val roomId = roomThread.roomId
                // The failure message is what the user sees through errorMessage.
                check(roomId.isNotBlank()) {
                    "聊天室缺少 roomId，无法发送消息"
                }
                repository.sendGroupMessage(
                    roomId = roomId,
                    payload = payload,
                    quoteMessageId = quoteMessageId,
                    clientMessageId = clientMessageId
                )
            }
        }
    }

    /**
     * Fills a missing roomId by fetching a single message of a real thread. Any failure or empty
     * result returns the thread unchanged. A found roomId is also written into uiState.thread.
     */
    private suspend fun withResolvedRoomIdForSend(thread: MessageCenterItem): MessageCenterItem {
        if (thread.roomId.isNotBlank()) return thread
        if (!thread.threadId.isRealThreadId()) return thread
        val resolvedRoomId = runCatching {
            repository.listMessages(threadId = thread.threadId, limit = 1)
                .items
                .firstOrNull { it.roomId.isNotBlank() }
                ?.roomId
        }.getOrNull().orEmpty()
        if (resolvedRoomId.isBlank()) return thread
        return thread.copy(roomId = resolvedRoomId).also { resolvedThread ->
            _uiState.value = _uiState.value.copy(thread = resolvedThread)
        }
    }

    /**
     * For a placeholder thread with a room id, asks the server for the real thread. If that fails,
     * the room id is still recorded, but the placeholder threadId stays, so follow-up reloads are
     * skipped. Real threads and blank room ids return unchanged.
     */
    private suspend fun resolveNextThread(
        thread: MessageCenterItem,
        roomId: String
    ): MessageCenterItem {
        if (thread.threadId.isRealThreadId() || roomId.isBlank()) return thread
        return runCatching {
            repository.resolveRoom(roomId)
        }.getOrNull()
            ?.thread
            ?.let { resolved ->
                thread.copy(
                    threadId = resolved.threadId,
                    roomId = resolved.roomId.ifBlank { roomId }
                )
            } ?: thread.copy(roomId = roomId)
    }

    /**
     * Updates one media tile of one echo. Progress is clamped to 0..1. A null label keeps the
     * current label, or uses a default when none exists. Status callbacks pass 0 with a label, and
     * progress callbacks pass a fraction with no label.
     */
    internal fun updateLocalMediaProgress(messageId: String, mediaIndex: Int, label: String?, progress: Float) {
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { message ->
                if (message.id != messageId) return@map message
                message.copy(
                    mediaItems = message.mediaItems.mapIndexed { index, media ->
                        if (index != mediaIndex) return@mapIndexed media
                        media.copy(
                            progress = progress.coerceIn(0f, 1f),
                            progressLabel = label ?: media.progressLabel ?: "上传中"
                        )
                    }
                )
            }
        )
    }

    /**
     * Swaps the tile's local path for the uploaded url, keeps the local cover if the upload has
     * none, and clears progress so the tile stops showing the overlay.
     */
    private fun updateLocalMediaUploaded(messageId: String, mediaIndex: Int, uploaded: ChatUploadedMedia) {
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { message ->
                if (message.id != messageId) return@map message
                message.copy(
                    mediaItems = message.mediaItems.mapIndexed { index, media ->
                        if (index != mediaIndex) return@mapIndexed media
                        media.copy(
                            url = uploaded.url,
                            coverUrl = uploaded.coverUrl ?: media.coverUrl,
                            isVideo = uploaded.isVideo,
                            progress = null,
                            progressLabel = null
                        )
                    }
                )
            }
        )
    }

    /**
     * Marks one echo Failed and sets the error banner. A null error message clears the banner
     * instead.
     */
    private fun markLocalMessageFailed(messageId: String, errorMessage: String?) {
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { message ->
                if (message.id == messageId) {
                    message.copy(status = ChatConversationMessageStatus.Failed)
                } else {
                    message
                }
            },
            errorMessage = errorMessage
        )
    }

    override fun onCleared() {
        super.onCleared()
    }

    /** Uploads one picked media; [onProgress] gets the fraction and the label the bubble shows. */
    private suspend fun uploadLocalMediaInChat(media: LocalMedia, onProgress: (Float, String?) -> Unit): ChatUploadedMedia =
        mediaUploader.upload(
            media,
            onStatus = { status -> onProgress(0f, status.toProgressLabel()) },
            onProgress = { progress -> onProgress(progress, null) },
        ).getOrThrow()
}

private const val MESSAGE_PAGE_LIMIT = 30
private const val TYPING_EXPIRE_MS = 5_000L
private const val TYPING_THROTTLE_MS = 2_000L
/**
 * Text shown in place of a deleted message, both for server items and for asDeletedMessage.
 */
private const val DELETED_MESSAGE_TEXT = "[消息已删除]"
/**
 * Used for timestamps on the current day; other days use the date-and-time pattern below.
 */
private val CHAT_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
private val CHAT_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
/**
 * Tried in order, most precise first. A whole-text match is required, so a value with seconds but
 * no fraction fails the first pattern and parses with the second.
 */
private val CHAT_LOCAL_DATE_TIME_FORMATTERS = listOf(
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
)
/**
 * Short month/day form shown on task cards next to the creation or completion event.
 */
private val CHAT_CARD_EVENT_TIME_FORMATTER = DateTimeFormatter.ofPattern("M/d HH:mm")

/**
 * Builds the counterpart used to address a private chat that has no room yet. It returns null
 * unless both the peer user id and the peer app id are non-blank; a missing scope becomes an empty
 * string.
 */
fun MessageCenterItem.privateCounterpartOrNull(): ChatPrivateCounterpartRequest? {
    val userId = peerPlatformUserId?.takeIf { it.isNotBlank() } ?: return null
    val appId = peerAppId?.takeIf { it.isNotBlank() } ?: return null
    return ChatPrivateCounterpartRequest(
        type = ChatRoomMemberType.Staff,
        platformUserId = userId,
        appId = appId,
        appScope = peerAppScope.orEmpty(),
    )
}

/**
 * Ids that are blank or carry a placeholder prefix have no server thread behind them, so loading,
 * paging and read marking skip them.
 */
fun String.isRealThreadId(): Boolean {
    return isNotBlank() && !startsWith("bare-private-") && !startsWith("preview-")
}

/**
 * One-line preview of a server payload, used as message text and in quotes. Audio shows whole
 * seconds by integer division: 65400 ms gives 65. A multi-item media payload always uses the
 * picture label, even when some items are videos.
 */
fun ChatPayload.chatTextPreview(): String {
    return when (this) {
        is ChatPayload.Text -> text
        is ChatPayload.Markdown -> markdown
        is ChatPayload.Audio -> "[语音] ${durationMs / 1000}\""
        is ChatPayload.Media -> if (kind == "video") "[视频]" else "[图片]"
        is ChatPayload.Medias -> "[图片]"
        is ChatPayload.File -> filename.takeIf { it.isNotBlank() } ?: "[文件]"
        is ChatPayload.TaskCard -> summary ?: "[订单]"
        is ChatPayload.ContactCard -> "[联系人] $name"
        is ChatPayload.ExtendedJson -> summary ?: "[消息]"
        is ChatPayload.Notification -> notificationPreview()
        is ChatPayload.Unknown -> summary ?: "[$type]"
        ChatPayload.Empty -> ""
    }
}

/**
 * Only invite and removal notices change the roster; joins and other notices do not trigger a
 * member reload.
 */
fun ChatPayload.isMemberRosterChangeNotification(): Boolean {
    return this is ChatPayload.Notification &&
        (notificationType == "members.invited" || notificationType == "members.removed")
}

/**
 * Builds notification text. The server summary wins. Otherwise the actor is the first name present
 * among several name fields, and the message follows notificationType. Name lists are joined with
 * "、", so invitees named A and B become "A、B".
 */
private fun ChatPayload.Notification.notificationPreview(): String {
    summary?.takeIf { it.isNotBlank() }?.let { return it }
    val actor = raw.stringValue("inviterName")
        ?: raw.stringValue("removerName")
        ?: raw.stringValue("joinerName")
        ?: raw.stringValue("changerName")
        ?: raw.stringValue("ownerName")
        ?: "有人"
    // A blank invitee or removal list falls back to text without names; unknown types get a
    // generic label.
    return when (notificationType) {
        "members.invited" -> {
            val invitees = raw.namesValue("invitees").joinToString("、")
            if (invitees.isBlank()) "${actor}邀请成员加入群聊" else "${actor}邀请${invitees}加入群聊"
        }
        "members.joined" -> "${actor}加入群聊"
        "members.removed" -> {
            val removed = raw.namesValue("removed").joinToString("、")
            if (removed.isBlank()) "${actor}移出成员" else "${actor}将${removed}移出群聊"
        }
        "room.dismissed" -> "${actor}解散群聊"
        "title.changed" -> raw.stringValue("title")
            ?.takeIf { it.isNotBlank() }
            ?.let { "${actor}修改群聊名称为$it" }
            ?: "${actor}恢复群聊名称"
        "order.info_updated" -> "工单信息已更新"
        else -> "[通知]"
    }
}

/**
 * Formats a server time for a bubble: time only for today, date and time for other days. Text that
 * does not parse is shown raw, with "T" replaced by a space and the part from the first dot
 * removed.
 */
fun String.toChatTime(): String {
    val localDateTime = toChatLocalDateTimeOrNull() ?: return replace("T", " ").substringBefore(".")
    return if (localDateTime.toLocalDate() == LocalDate.now()) {
        localDateTime.format(CHAT_TIME_FORMATTER)
    } else {
        localDateTime.format(CHAT_DATE_TIME_FORMATTER)
    }
}

/**
 * Parsed local times are read in the device's zone, so values without an offset are assumed to be
 * device-local.
 */
fun String.toChatTimestampMillis(): Long? {
    val localDateTime = toChatLocalDateTimeOrNull() ?: return null
    return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

// Tries offset and zoned ISO forms first, then the local patterns, then a bare date.
private fun String?.toChatLocalDateTimeOrNull(): LocalDateTime? {
    // Null, empty and blank input all return null without attempting any parse.
    val normalized = this?.trim().orEmpty()
    if (normalized.isBlank()) return null

    // Replacing the first space with "T" lets space-separated strings with an offset parse as ISO.
    // The original text is kept for the space-based local patterns.
    val isoText = normalized.replaceFirst(' ', 'T')
    // Values with an offset or zone are converted to the device zone before the zone is dropped.
    return runCatching { OffsetDateTime.parse(isoText).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .recoverCatching { ZonedDateTime.parse(isoText).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime() }
        .getOrNull()
        ?: CHAT_LOCAL_DATE_TIME_FORMATTERS.firstNotNullOfOrNull { formatter ->
            runCatching { LocalDateTime.parse(normalized, formatter) }.getOrNull()
        }
        ?: runCatching { LocalDateTime.parse(isoText) }.getOrNull()
        ?: runCatching { LocalDate.parse(normalized).atStartOfDay() }.getOrNull()
}

/**
 * Maps a server item to a bubble. The id falls back from messageId to id to clientMessageId.
 * Deleted messages keep their id, author and time but lose all content and their payload. Audio
 * counts as played when this user sent it or audioPlayedAt is set.
 */
fun ChatThreadMessageItem.toConversationMessageItem(): ChatConversationMessageItem {
    val isDeleted = deletedAt != null
    val isIncoming = !isAuthoredByCurrentUser()
    return ChatConversationMessageItem(
        id = messageId.takeIf { it.isNotBlank() } ?: id.takeIf { it.isNotBlank() } ?: clientMessageId.orEmpty(),
        clientMessageId = clientMessageId,
        text = if (isDeleted) DELETED_MESSAGE_TEXT else payload.chatTextPreview(),
        markdown = if (isDeleted) null else payload.toConversationMarkdown(),
        mediaItems = if (isDeleted) emptyList() else payload.toConversationMediaItems(),
        audio = if (isDeleted) null else payload.toConversationAudioItem(!isIncoming || audioPlayedAt != null),
        taskCard = if (isDeleted) null else payload.toConversationTaskCardItem(),
        contactCard = if (isDeleted) null else payload.toConversationContactCardItem(),
        quote = if (isDeleted) null else quoteSnapshot.toConversationQuoteItem(quoteMessageId),
        time = createdAt?.takeIf { it.isNotBlank() }?.toChatTime(),
        timestampMillis = createdAt?.takeIf { it.isNotBlank() }?.toChatTimestampMillis(),
        incoming = isIncoming,
        authorName = authorName,
        authorType = authorType,
        authorAvatar = authorAvatar,
        deleted = isDeleted,
        isSystem = authorType == com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType.System ||
            payload is ChatPayload.Notification,
        readByCount = readByCount,
        payload = if (isDeleted) null else payload.toWriteRequest(),
        status = localStatus.toConversationStatus(),
    )
}

/**
 * null and any unlisted value map to Unknown.
 */
fun String?.toChatMessageAuthorType(): ChatMessageAuthorType {
    return when (this) {
        "system" -> ChatMessageAuthorType.System
        "bot" -> ChatMessageAuthorType.Bot
        "support" -> ChatMessageAuthorType.Support
        "staff" -> ChatMessageAuthorType.Staff
        "customer" -> ChatMessageAuthorType.Customer
        else -> ChatMessageAuthorType.Unknown
    }
}

/**
 * Turns a message into the deleted placeholder: content, quote, reactions and payload are cleared
 * and the status is set to Synced, so it can no longer be resent or forwarded.
 */
fun ChatConversationMessageItem.asDeletedMessage(): ChatConversationMessageItem {
    return copy(
        text = DELETED_MESSAGE_TEXT,
        markdown = null,
        mediaItems = emptyList(),
        audio = null,
        taskCard = null,
        contactCard = null,
        quote = null,
        reactions = emptyList(),
        deleted = true,
        payload = null,
        status = ChatConversationMessageStatus.Synced,
    )
}

/**
 * Builds the local echo for a payload about to be sent. Only the quoted id is known here, so the
 * quote shows generic author and preview text until the server copy replaces it.
 */
fun ChatPayloadWriteRequest.toLocalConversationMessage(clientMessageId: String, quoteMessageId: String?): ChatConversationMessageItem {
    return ChatConversationMessageItem(
        id = "local-$clientMessageId",
        clientMessageId = clientMessageId,
        text = previewText(),
        markdown = toConversationMarkdown(),
        mediaItems = toConversationMediaItems(),
        audio = toConversationAudioItem(),
        taskCard = toConversationTaskCardItem(),
        contactCard = toConversationContactCardItem(),
        quote = quoteMessageId?.let { ChatConversationQuoteItem(it, "成员", "[消息]") },
        incoming = false,
        payload = this,
        status = ChatConversationMessageStatus.Sending,
    )
}

/**
 * Mirrors chatTextPreview for outgoing payloads, so echoes show the same text as the synced
 * message. trimEnd removes the trailing space when a contact has no name.
 */
private fun ChatPayloadWriteRequest.previewText(): String {
    return when (type) {
        "text" -> text.orEmpty()
        "markdown" -> markdown.orEmpty()
        "media" -> if (kind == "video") "[视频]" else "[图片]"
        "medias" -> "[图片]"
        "audio" -> "[语音] ${(durationMs ?: 0L) / 1000}\""
        "file" -> filename?.takeIf { it.isNotBlank() } ?: "[文件]"
        "order_card" -> summary ?: "[订单]"
        "contact_card" -> "[联系人] ${name.orEmpty()}".trimEnd()
        "report_card" -> summary ?: "[报告]"
        "service_record_card" -> summary ?: "[服务记录]"
        else -> summary ?: "[消息]"
    }
}

/**
 * A single media with a blank url yields no tile; each multi-item entry is filtered by its own
 * url-or-cover rule.
 */
private fun ChatPayloadWriteRequest.toConversationMediaItems(): List<ChatConversationMediaItem> {
    return when (type) {
        "media" -> listOfNotNull(
            url?.takeIf { it.isNotBlank() }?.let { mediaUrl ->
                ChatConversationMediaItem(
                    url = mediaUrl,
                    coverUrl = coverUrl,
                    isVideo = kind == "video",
                    width = width,
                    height = height,
                    durationMs = durationMs,
                )
            },
        )
        "medias" -> items.orEmpty().mapNotNull { it.toConversationMediaItem() }
        else -> emptyList()
    }
}

/**
 * Only markdown payloads with non-blank markdown produce rendered markdown; other types return
 * null.
 */
private fun ChatPayloadWriteRequest.toConversationMarkdown(): String? {
    return markdown?.takeIf { type == "markdown" && it.isNotBlank() }
}

/**
 * Echoes only: a non-audio type or a blank url gives null. Played is always true because the
 * sender is this user.
 */
private fun ChatPayloadWriteRequest.toConversationAudioItem(): ChatConversationAudioItem? {
    val audioUrl = url?.takeIf { type == "audio" && it.isNotBlank() } ?: return null
    return ChatConversationAudioItem(
        url = audioUrl,
        durationMs = durationMs ?: 0L,
        waveform = waveform ?: emptyList(),
        played = true,
        transcript = transcript,
    )
}

/**
 * Rebuilds a server-style TaskCard, arguments in constructor order, so echoes use the same card
 * layout as received cards. A missing orgId or storeId becomes 0 and a missing orderNo becomes
 * empty.
 */
private fun ChatPayloadWriteRequest.toConversationTaskCardItem(): ChatConversationTaskCardItem? {
    if (type !in setOf("order_card", "service_record_card", "report_card")) return null
    return ChatPayload.TaskCard(
        type,
        orgId ?: 0,
        storeId ?: 0,
        orderNo.orEmpty(),
        taskNo,
        reportNo,
        customerName,
        serviceRecordId,
        reportType,
        serviceAgentId,
        serviceAgentName,
        orderedAt,
        finishedAt,
        status,
        vehicle,
        summary,
    ).toConversationTaskCardItem()
}

/**
 * Contact echoes need a non-blank platformUserId; a blank name falls back to a fixed label.
 */
private fun ChatPayloadWriteRequest.toConversationContactCardItem(): ChatConversationContactCardItem? {
    if (type != "contact_card") return null
    val userId = platformUserId?.takeIf { it.isNotBlank() } ?: return null
    return ChatConversationContactCardItem(
        userId,
        appId?.chatValue(),
        appScope,
        name?.takeIf { it.isNotBlank() } ?: "联系人",
        avatar,
        title,
        phone,
    )
}

/**
 * Same mapping for received contact cards; the app id enum is turned back into its chat string.
 */
private fun ChatPayload.toConversationContactCardItem(): ChatConversationContactCardItem? {
    val card = this as? ChatPayload.ContactCard ?: return null
    if (card.platformUserId.isBlank()) return null
    return ChatConversationContactCardItem(
        card.platformUserId,
        card.appId?.chatValue(),
        card.appScope,
        card.name.takeIf { it.isNotBlank() } ?: "联系人",
        card.avatar,
        card.title,
        card.phone,
    )
}

/**
 * Converts a received payload back into a write request for forwarding, editing and resending.
 * Notifications, Unknown and Empty give null, so those messages cannot be forwarded. Empty mention
 * lists become null.
 */
fun ChatPayload.toWriteRequest(): ChatPayloadWriteRequest? {
    return when (this) {
        is ChatPayload.Text -> ChatPayloadWriteRequest(
            type = type,
            text = text,
            mentions = mentions.takeIf { it.isNotEmpty() },
            summary = summary,
        )
        is ChatPayload.Markdown -> ChatPayloadWriteRequest(
            type = type,
            markdown = markdown,
            mentions = mentions.takeIf { it.isNotEmpty() },
            summary = summary,
        )
        is ChatPayload.Media -> ChatPayloadWriteRequest(
            type = type,
            kind = kind,
            url = url,
            coverUrl = coverUrl,
            width = width,
            height = height,
            durationMs = durationMs,
            summary = summary,
        )
        is ChatPayload.Medias -> ChatPayloadWriteRequest(
            type = type,
            items = items,
            summary = summary,
        )
        is ChatPayload.Audio -> ChatPayloadWriteRequest(
            type = type,
            url = url,
            transcript = transcript,
            durationMs = durationMs,
            waveform = waveform,
            summary = summary,
        )
        is ChatPayload.File -> ChatPayloadWriteRequest(
            type = type,
            url = url,
            filename = filename,
            mimeType = mimeType,
            sizeInBytes = sizeInBytes,
            summary = summary,
        )
        is ChatPayload.TaskCard -> ChatPayloadWriteRequest(
            type = type,
            orgId = orgId,
            storeId = storeId,
            orderNo = orderNo.takeIf { it.isNotBlank() },
            taskNo = taskNo,
            reportNo = reportNo,
            customerName = customerName,
            serviceRecordId = serviceRecordId,
            reportType = reportType,
            serviceAgentId = serviceAgentId,
            serviceAgentName = serviceAgentName,
            orderedAt = orderedAt,
            finishedAt = finishedAt,
            status = status,
            vehicle = vehicle,
            summary = summary,
        )
        is ChatPayload.ContactCard -> ChatPayloadWriteRequest(
            type = type,
            platformUserId = platformUserId,
            appId = appId,
            appScope = appScope,
            name = name,
            avatar = avatar,
            title = title,
            phone = phone,
            summary = summary,
        )
        is ChatPayload.ExtendedJson -> ChatPayloadWriteRequest(
            type = type,
            v = v,
            schemaId = schemaId,
            data = data,
            summary = summary,
        )
        is ChatPayload.Notification,
        is ChatPayload.Unknown,
        ChatPayload.Empty,
        -> null
    }
}

/**
 * Snapshot used when quoting a message. With no author name, it labels the author by direction,
 * other party or self.
 */
fun ChatConversationMessageItem.toQuoteItem(): ChatConversationQuoteItem {
    return ChatConversationQuoteItem(
        messageId = id,
        authorName = authorName?.takeIf { it.isNotBlank() } ?: if (incoming) "对方" else "我",
        preview = quotePreview(),
    )
}

/**
 * Picks the first non-blank of markdown, then text, then a type label. A task card uses its status
 * label.
 */
private fun ChatConversationMessageItem.quotePreview(): String {
    return markdown?.takeIf { it.isNotBlank() }
        ?: text?.takeIf { it.isNotBlank() }
        ?: when {
            audio != null -> "[语音]"
            mediaItems.any { it.isVideo } -> "[视频]"
            mediaItems.isNotEmpty() -> "[图片]"
            taskCard != null -> taskCard.statusLabel
            contactCard != null -> "[联系人] ${contactCard.name}"
            deleted -> "消息已删除"
            else -> "[消息]"
        }
}

/**
 * Accepts either the enum constant's name or its chat string; blank or unmatched input gives null.
 */
fun String?.toPlatformAppIdOrNull(): PlatformAppId? {
    if (isNullOrBlank()) return null
    return PlatformAppId.entries.firstOrNull { it.name == this || it.chatValue() == this }
}

/**
 * Only Markdown payloads with non-blank content produce markdown.
 */
private fun ChatPayload.toConversationMarkdown(): String? {
    return (this as? ChatPayload.Markdown)
        ?.markdown
        ?.takeIf { it.isNotBlank() }
}

/**
 * Returns null when there is no quoted message id, even if a snapshot exists. Missing author or
 * preview fall back to generic labels, and the preview can also come from the snapshot's payload.
 */
fun ChatQuoteSnapshot?.toConversationQuoteItem(messageId: String?): ChatConversationQuoteItem? {
    if (messageId.isNullOrBlank()) return null
    return ChatConversationQuoteItem(
        messageId = messageId,
        authorName = this?.author?.name?.takeIf { it.isNotBlank() } ?: "成员",
        preview = this?.preview?.takeIf { it.isNotBlank() }
            ?: this?.payload?.chatTextPreview()?.takeIf { it.isNotBlank() }
            ?: "[消息]",
    )
}

/**
 * The display name falls back from name to platformUserId to a generic label. Its first character
 * serves as the avatar text, and an empty read time shows as empty text.
 */
fun ChatMessageReader.toReaderItem(): ChatMessageReaderItem {
    val displayName = name?.takeIf { it.isNotBlank() }
        ?: platformUserId?.takeIf { it.isNotBlank() }
        ?: "成员"
    return ChatMessageReaderItem(
        name = displayName,
        avatarUrl = avatar,
        avatarText = displayName.take(1),
        readAtText = readAt?.takeIf { it.isNotBlank() }?.toChatTime().orEmpty(),
    )
}

/**
 * A JSON null gives null. asString throws for objects and arrays, and runCatching turns that into
 * null too.
 */
private fun JsonObject.stringValue(name: String): String? {
    return get(name)
        ?.takeUnless { it.isJsonNull }
        ?.let { runCatching { it.asString }.getOrNull() }
}

/**
 * Collects the non-blank "name" of each object in an array field; other elements and a missing
 * field are skipped.
 */
private fun JsonObject.namesValue(name: String): List<String> {
    return get(name)
        ?.takeIf { it.isJsonArray }
        ?.asJsonArray
        ?.mapNotNull { item ->
            val obj = item?.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            obj.stringValue("name")?.takeIf { it.isNotBlank() }
        }
        .orEmpty()
}

/**
 * One-to-one mapping from the stored status to the UI status.
 */
private fun ChatLocalMessageStatus.toConversationStatus(): ChatConversationMessageStatus {
    return when (this) {
        ChatLocalMessageStatus.Sending -> ChatConversationMessageStatus.Sending
        ChatLocalMessageStatus.Failed -> ChatConversationMessageStatus.Failed
        ChatLocalMessageStatus.Synced -> ChatConversationMessageStatus.Synced
    }
}
/**
 * Two items are the same message if they share a non-blank id, or a non-null clientMessageId. Two
 * null clientMessageIds never count as a match.
 */
fun ChatConversationMessageItem.hasSameIdentity(other: ChatConversationMessageItem): Boolean {
    return (id.isNotBlank() && id == other.id) ||
        (clientMessageId != null && clientMessageId == other.clientMessageId)
}

// Swaps the local echo for its synced form, or drops it when the server copy is already in the list.
fun List<ChatConversationMessageItem>.bindSentMessage(
    localMessageId: String,
    clientMessageId: String?,
    result: ChatMessageWriteResult,
    buildSyncedMessage: (ChatConversationMessageItem) -> ChatConversationMessageItem,
): List<ChatConversationMessageItem> {
    // A blank server id disables the duplicate check, so the echo is simply converted.
    val realMessageId = result.messageId.takeIf { it.isNotBlank() }
    // The echo's audio is saved so its waveform can be copied onto a server copy that has none.
    val siblingAudio = firstOrNull { it.id == localMessageId || it.clientMessageId == clientMessageId }
        ?.audio
    // Checks whether the server copy already arrived, for example by realtime, with a
    // clientMessageId other than this send's. Example: echo (local-x, c1) and realtime (m9, null)
    // with result m9: the echo is dropped, and m9 gets clientMessageId c1, the echo's waveform and
    // Synced status.
    val realMessageAlreadyExists = realMessageId != null && any {
        it.id == realMessageId && it.id != localMessageId && it.clientMessageId != clientMessageId
    }
    return mapNotNull { item ->
        val isLocal = item.id == localMessageId || item.clientMessageId == clientMessageId
        when {
            isLocal && realMessageAlreadyExists -> null
            isLocal -> buildSyncedMessage(item)
            realMessageId != null && item.id == realMessageId -> item.copy(
                clientMessageId = item.clientMessageId ?: clientMessageId,
                audio = item.audio.withWaveformFallback(siblingAudio),
                status = ChatConversationMessageStatus.Synced,
            )
            else -> item
        }
    }.distinctByMessageIdentity()
}

fun ChatConversationAudioItem?.withWaveformFallback(fallback: ChatConversationAudioItem?): ChatConversationAudioItem? {
    val fallbackWaveform = fallback?.waveform.orEmpty()
    return when {
        this == null -> fallback
        waveform.isEmpty() && fallbackWaveform.isNotEmpty() -> copy(waveform = fallbackWaveform)
        else -> this
    }
}

/**
 * Removes duplicates by id, else by clientMessageId, keeping the last occurrence. The list is
 * walked backwards and reversed back. Items with neither key are always kept.
 */
private fun List<ChatConversationMessageItem>.distinctByMessageIdentity(): List<ChatConversationMessageItem> {
    val seenIds = mutableSetOf<String>()
    return asReversed().mapNotNull { item ->
        val identity = item.id.takeIf { it.isNotBlank() } ?: item.clientMessageId?.takeIf { it.isNotBlank() }
        if (identity == null || seenIds.add(identity)) item else null
    }.asReversed()
}

/**
 * A message is this user's if its authorId equals the cached memberId or userId, or if the author
 * name equals the cached user name. With no cached user, it is always false.
 */
private fun ChatThreadMessageItem.isAuthoredByCurrentUser(): Boolean {
    val user = UserCache.cache.user
    val candidateIds = listOf(user?.memberId, user?.userId?.toString())
    return candidateIds.any { !it.isNullOrBlank() && it == authorId } ||
        (!user?.name.isNullOrBlank() && user?.name == authorName)
}

/**
 * Matches by threadId or by roomId. A thread with a blank roomId never matches on room, unless the
 * envelope's roomId is also blank.
 */
fun ChatEventEnvelope.isForThread(thread: MessageCenterItem): Boolean {
    return (this.threadId != null && this.threadId == thread.threadId) ||
        (roomId != null && roomId == thread.roomId)
}

/**
 * A non-blank kind wins over type as the event name.
 */
fun ChatEventEnvelope.eventName(): String = kind?.takeIf { it.isNotBlank() } ?: type

/**
 * Keys typing state by platform user, else by author name. Events with neither share one key.
 */
fun ChatEventEnvelope.typingUserKey(): String {
    return platformUserId?.takeIf { it.isNotBlank() }
        ?: authorName?.takeIf { it.isNotBlank() }
        ?: "unknown"
}

/**
 * Same identity test as isAuthoredByCurrentUser, applied to a room member's platformUserId and
 * name.
 */
fun ChatRoomActiveMember.isCurrentUserRoomMember(): Boolean {
    val user = UserCache.cache.user
    val candidateIds = listOf(user?.memberId, user?.userId?.toString())
    return candidateIds.any { !it.isNullOrBlank() && it == platformUserId } ||
        (!user?.name.isNullOrBlank() && user?.name == name)
}

/**
 * Single media gives zero or one tile; a multi-item payload keeps only items with a url or cover.
 */
private fun ChatPayload.toConversationMediaItems(): List<ChatConversationMediaItem> {
    return when (this) {
        is ChatPayload.Media -> listOfNotNull(toConversationMediaItem())
        is ChatPayload.Medias -> items.mapNotNull { it.toConversationMediaItem() }
        else -> emptyList()
    }
}

/**
 * Returns null for non-audio payloads or a blank url; the caller decides the played flag.
 */
fun ChatPayload.toConversationAudioItem(played: Boolean): ChatConversationAudioItem? {
    val audio = this as? ChatPayload.Audio ?: return null
    if (audio.url.isNullOrBlank()) return null
    return ChatConversationAudioItem(
        url = audio.url,
        durationMs = audio.durationMs,
        waveform = audio.waveform,
        played = played,
        transcript = audio.transcript,
    )
}

/**
 * Builds the order card from a received payload. It counts as finished if finishedAt is set, the
 * status tone is green or contains "success", or the status label contains the completion word.
 * Duration and event time then follow that state.
 */
private fun ChatPayload.toConversationTaskCardItem(): ChatConversationTaskCardItem? {
    val card = this as? ChatPayload.TaskCard ?: return null
    val vehicle = card.vehicle
    val isFinished = !card.finishedAt.isNullOrBlank() ||
        card.status?.tone.equals("green", ignoreCase = true) ||
        card.status?.tone?.contains("success", ignoreCase = true) == true ||
        card.status?.label?.contains("完工") == true
    // Times that do not parse become null, which hides the duration or event time rather than
    // failing.
    val orderedAt = card.orderedAt.toChatLocalDateTimeOrNull()
    val finishedAt = card.finishedAt.toChatLocalDateTimeOrNull()
    val now = LocalDateTime.now()
    return ChatConversationTaskCardItem(
        type = card.type,
        title = vehicle?.licensePlateNo
            ?: card.taskNo
            ?: card.orderNo.takeIf { it.isNotBlank() }
            ?: card.summary
            ?: "工单",
        orderNo = card.orderNo.takeIf { it.isNotBlank() },
        taskNo = card.taskNo?.takeIf { it.isNotBlank() },
        reportNo = card.reportNo?.takeIf { it.isNotBlank() },
        serviceRecordId = card.serviceRecordId?.takeIf { it.isNotBlank() },
        reportType = card.reportType,
        reportTypeLabel = card.reportType.toChatReportTypeLabel(),
        brandLogo = vehicle?.brandLogo,
        vehicleBadge = listOfNotNull(vehicle?.model, vehicle?.trimLevel)
            .joinToString(" ")
            .ifBlank { vehicle?.name.orEmpty() }
            .takeIf { it.isNotBlank() },
        fuelType = vehicle?.fuelType,
        ageText = vehicle?.modelYear?.let { modelYear ->
            val age = (LocalDate.now().year - modelYear).coerceAtLeast(0)
            "车龄 ${age}年"
        },
        brandText = vehicle?.brandName ?: vehicle?.manufacturer,
        mileageText = vehicle?.mileage?.let { "里程 ${it}公里" },
        durationLabel = if (isFinished) {
            "耗时"
        } else {
            "在厂"
        },
        durationText = when {
            // Finished cards show the time from ordered to finished. Open cards show the time from
            // ordered to now, so the value changes on each rebuild.
            isFinished && orderedAt != null && finishedAt != null -> orderedAt
                .let { start -> Duration.between(start, finishedAt) }
                .formatChatCardDuration()
            !isFinished && orderedAt != null -> Duration.between(orderedAt, now).formatChatCardDuration()
            else -> null
        },
        advisorText = card.serviceAgentName?.takeIf { it.isNotBlank() }?.let { "顾问 $it" },
        eventLabel = if (isFinished) "完工" else "建单",
        eventTimeText = (if (isFinished) finishedAt else orderedAt)?.format(CHAT_CARD_EVENT_TIME_FORMATTER),
        statusLabel = card.status?.label?.takeIf { it.isNotBlank() } ?: if (isFinished) "已完工" else "待检测",
        actionLabel = "回到底部".takeIf { isFinished },
        completed = isFinished,
    )
}

/**
 * Whole hours only, with negative durations clamped to zero. Example: 50 hours gives 2 days 2
 * hours, 5 hours gives 5 hours, and -3 hours gives 0 hours.
 */
private fun Duration.formatChatCardDuration(): String {
    val totalHours = toHours().coerceAtLeast(0)
    val days = totalHours / 24
    val hours = totalHours % 24
    return if (days > 0) {
        "${days}天${hours}时"
    } else {
        "${hours}时"
    }
}

/**
 * A media item needs a url or a cover to be shown.
 */
private fun ChatPayload.Media.toConversationMediaItem(): ChatConversationMediaItem? {
    if (url.isBlank() && coverUrl.isNullOrBlank()) return null
    return ChatConversationMediaItem(
        url = url,
        coverUrl = coverUrl,
        isVideo = kind == "video",
        width = width,
        height = height,
        durationMs = durationMs,
    )
}

/**
 * Same rule for each item of a multi-item payload.
 */
private fun ChatMediaItem.toConversationMediaItem(): ChatConversationMediaItem? {
    if (url.isBlank() && coverUrl.isNullOrBlank()) return null
    return ChatConversationMediaItem(
        url = url,
        coverUrl = coverUrl,
        isVideo = kind == "video",
        width = width,
        height = height,
        durationMs = durationMs,
    )
}

/**
 * Builds the local card for an order picked in the picker. Finished state and status text come
 * from OrderUIBean. The title falls back from plate to task number to order number. The mileage
 * text is always set, also for zero.
 */
fun OrderSearchResult.toConversationTaskCardItem(
    type: String,
    reportType: Int? = null,
): ChatConversationTaskCardItem {
    val uiBean = OrderUIBean.mapToUIBean(this)
    val isFinished = uiBean.finished()
    val orderedAt = createdAt.toChatLocalDateTimeOrNull()
    val finishedAt = finishedAt.toChatLocalDateTimeOrNull()
    val now = LocalDateTime.now()
    return ChatConversationTaskCardItem(
        type = type,
        title = licensePlateNo.orBlank().ifBlank { taskNo.orBlank().ifBlank { orderNo.orBlank() } },
        orderNo = orderNo.takeIfNotBlank(),
        taskNo = taskNo.takeIfNotBlank(),
        reportNo = reportNo.takeIfNotBlank(),
        serviceRecordId = serviceRecordId.takeIfNotBlank(),
        reportType = reportType,
        reportTypeLabel = reportType.toChatReportTypeLabel(),
        brandLogo = vehicleBrandLogo.orBlank(),
        vehicleBadge = vehicleModel.orBlank().ifBlank { vehicleName.orBlank() }.takeIf { it.isNotBlank() },
        fuelType = vehicleFuelType.takeIfNotBlank(),
        ageText = vehicleModelYear.takeIf { it > 0 }?.let { modelYear ->
            val age = (LocalDate.now().year - modelYear).coerceAtLeast(0)
            "车龄 ${age}年"
        },
        brandText = vehicleBrandName.orBlank().ifBlank { vehicleManufacturer.orBlank() }.takeIf { it.isNotBlank() },
        mileageText = "里程 ${vehicleMileage}公里",
        durationLabel = if (isFinished) {
            "耗时"
        } else {
            "在厂"
        },
        durationText = when {
            // Completion time minus creation time for finished orders; creation time to now for
            // open ones; null when the needed times do not parse.
            isFinished && orderedAt != null && finishedAt != null -> finishedAt
                .let { end -> Duration.between(orderedAt, end) }
                .formatChatCardDuration()
            !isFinished && orderedAt != null -> Duration.between(orderedAt, now).formatChatCardDuration()
            else -> null
        },
        advisorText = serviceAgentName.takeIfNotBlank()?.let { "顾问 $it" },
        eventLabel = if (isFinished) "完工" else "建单",
        eventTimeText = (if (isFinished) finishedAt else orderedAt)?.format(CHAT_CARD_EVENT_TIME_FORMATTER),
        statusLabel = if (isFinished) "已完工" else uiBean.statusTxt,
        actionLabel = "回到底部".takeIf { isFinished },
        completed = isFinished,
    )
}

/**
 * Builds the card payload for an order. reportType is sent only for report cards. Mileage is sent
 * only when it fits in an Int, and trim level and model year only when positive. The summary
 * prefixes the plate with a label for the card type.
 */
fun OrderSearchResult.toTaskCardPayloadWriteRequest(
    type: String,
    reportType: Int? = null,
): ChatPayloadWriteRequest {
    val uiBean = OrderUIBean.mapToUIBean(this)
    val isFinished = uiBean.finished()
    val plate = licensePlateNo.orBlank()
    return ChatPayloadWriteRequest(
        type = type,
        orgId = orgId,
        storeId = storeId,
        orderNo = orderNo.takeIfNotBlank(),
        taskNo = taskNo.takeIfNotBlank(),
        reportNo = reportNo.takeIfNotBlank(),
        customerName = customerName.takeIfNotBlank(),
        serviceRecordId = serviceRecordId.takeIfNotBlank(),
        reportType = reportType.takeIf { type == ChatTaskCardPickerType.Report.payloadType },
        serviceAgentId = serviceAgentId,
        serviceAgentName = serviceAgentName.takeIfNotBlank(),
        orderedAt = createdAt.takeIfNotBlank(),
        finishedAt = finishedAt.takeIfNotBlank(),
        status = ChatCardStatusInfo(
            label = if (isFinished) "已完工" else uiBean.statusTxt,
            tone = if (isFinished) "green" else "blue",
        ),
        vehicle = ChatCardVehicleInfo(
            name = vehicleName.orBlank(),
            licensePlateNo = plate,
            vin = vin.orBlank(),
            brandName = vehicleBrandName.orBlank(),
            brandLogo = vehicleBrandLogo.orBlank(),
            manufacturer = vehicleManufacturer.orBlank(),
            model = vehicleModel.orBlank(),
            modelYear = vehicleModelYear.takeIf { it > 0 },
            fuelType = vehicleFuelType.orBlank(),
            displacement = vehicleDisplacement.orBlank(),
            trimLevel = vehicleTrimLevel.takeIf { it > 0 }?.toString(),
            mileage = vehicleMileage.takeIf { it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() }?.toInt(),
            imageUrl = vehicleImageUrl.orBlank(),
        ),
        summary = when (type) {
            ChatTaskCardPickerType.ServiceRecord.payloadType -> "[服务记录] $plate"
            ChatTaskCardPickerType.Report.payloadType -> "[报告] $plate"
            else -> "[订单] $plate"
        },
    )
}

/**
 * The label comes from ReportContentType and may be null for a null or unknown type.
 */
private fun Int?.toChatReportTypeLabel() = ReportContentType.labelOf(this)

/**
 * Returns the first problem as user-facing text, or null when the order can be sent. orderNo is
 * checked first for every type, then the id each type needs.
 */
fun OrderSearchResult.validateTaskCardPayload(type: ChatTaskCardPickerType): String? {
    return when {
        orderNo.isNullOrBlank() -> "工单缺少 orderNo，无法发送"
        type == ChatTaskCardPickerType.ServiceRecord && serviceRecordId.isNullOrBlank() -> "服务记录缺少 serviceRecordId，无法发送"
        type == ChatTaskCardPickerType.Report && reportNo.isNullOrBlank() -> "报告缺少 reportNo，无法发送"
        else -> null
    }
}

private fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }
private fun String?.orBlank(): String = this.orEmpty()

/**
 * Builds the waiting tile for a picked file. The path falls back to originalPath, and the mime
 * type falls back to a lookup by path. A failed lookup gives an empty type, so the tile is treated
 * as a picture.
 */
fun LocalMedia.toLocalConversationMediaItem(): ChatConversationMediaItem {
    val path = path ?: originalPath.orEmpty()
    val resolvedMimeType = mimeType ?: runCatching { PictureMimeType.getMimeTypeByPath(path) }.getOrDefault("")
    return ChatConversationMediaItem(
        url = path,
        coverUrl = null,
        isVideo = PictureMimeType.eqVideo(resolvedMimeType),
        progress = 0f,
        progressLabel = "待上传",
    )
}

/**
 * Maps each upload phase to the label shown on the tile.
 */
fun ChatMediaUploadStatus.toProgressLabel(): String {
    return when (this) {
        ChatMediaUploadStatus.Compressing -> "压缩中"
        ChatMediaUploadStatus.Uploading -> "上传中"
    }
}

/**
 * One upload becomes a single media payload with its own kind and summary. Any other count becomes
 * a "medias" payload whose summary always uses the picture label.
 */
fun List<ChatUploadedMedia>.toChatPayloadWriteRequest(): ChatPayloadWriteRequest {
    return if (size == 1) {
        val first = first()
        ChatPayloadWriteRequest(
            type = "media",
            kind = if (first.isVideo) "video" else "image",
            url = first.url,
            coverUrl = first.coverUrl,
            summary = if (first.isVideo) "[视频]" else "[图片]",
        )
    } else {
        ChatPayloadWriteRequest(
            type = "medias",
            items = map { media ->
                ChatMediaItem(
                    kind = if (media.isVideo) "video" else "image",
                    url = media.url,
                    coverUrl = media.coverUrl,
                )
            },
            summary = "[图片]",
        )
    }
}
