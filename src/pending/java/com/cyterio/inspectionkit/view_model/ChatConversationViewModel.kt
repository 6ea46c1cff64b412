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

/**
 * Holds the state of one open conversation. Sends are optimistic: a message is appended
 * immediately with an id starting with "local-" and status Sending. It becomes Synced with the
 * server id on success, or Failed on error. The "local-" prefix is what reaction, readers, delete
 * and resend use to recognise messages the server does not know yet.
 */
class ChatConversationViewModel(
    private val repository: ChatRepository = ChatRepository(),
    private val mediaUploader: ChatMediaUploader = ChatMediaUploader()
) : ViewModel() {
    private val _uiState = MutableStateFlow(ChatConversationUiState())
    val uiState: StateFlow<ChatConversationUiState> = _uiState.asStateFlow()
    /**
     * Keyed by typingUserKey, with the display name as the value. Insertion order keeps the
     * earliest typer first in the typing text.
     */
    private val typingUsers = linkedMapOf<String, String>()
    private val typingExpiryJobs = linkedMapOf<String, Job>()
    private var typingActive = false
    private var lastTypingSentAt = 0L
    /**
     * While false, realtime events are ignored and threads are not marked read.
     */
    private var conversationActive = false
    /**
     * Lets loadRoomMembers skip repeated loads for the same room.
     */
    private var loadedMembersRoomId: String? = null
    private var onMessageSent: (() -> Unit)? = null

    init {
        observeRealtimeUpdates()
    }

    /**
     * Reopening the thread that is already shown keeps its messages and only refreshes them. Any
     * other thread resets the state. Threads that isRealThreadId rejects have no history to fetch,
     * so loading stays false for them.
     */
    fun openThread(thread: MessageCenterItem) {
        if (_uiState.value.thread?.threadId == thread.threadId && _uiState.value.messages.isNotEmpty()) {
            _uiState.value = _uiState.value.copy(
                thread = thread,
                memberCount = thread.memberCount
            )
            if (isRealThreadId(thread.threadId)) {
                loadMessages(thread)
            }
            loadRoomMembers(thread)
            return
        }
        _uiState.value = ChatConversationUiState(
            loading = isRealThreadId(thread.threadId),
            thread = thread,
            memberCount = thread.memberCount,
            roomMembers = emptyList(),
            messages = emptyList()
        )
        if (isRealThreadId(thread.threadId)) {
            loadMessages(thread)
        }
        loadRoomMembers(thread)
    }

    fun setOnMessageSent(callback: (() -> Unit)?) {
        onMessageSent = callback
    }

    fun setConversationActive(active: Boolean) {
        conversationActive = active
        if (!active) {
            stopTyping()
            clearTypingUsers()
        }
    }

    /**
     * Throttles typing signals to one per 2 s while typing is active. For example, calls at 0,
     * 1500 and 2100 ms send at 0 and 2100. The first call after stopTyping always sends, because
     * typingActive is false then.
     */
    fun notifyTyping() {
        val roomId = _uiState.value.thread?.roomId?.ifBlank { null } ?: return
        val now = System.currentTimeMillis()
        // Typing signals are sent at most every two seconds
        if (typingActive && now - lastTypingSentAt < 2000L) {
            return
        }
        repository.sendTyping(roomId, false)
        typingActive = true
        lastTypingSentAt = now
    }

    /**
     * Sends the stop signal only if a typing signal was sent. It resets the timestamp so the next
     * notifyTyping sends at once.
     */
    fun stopTyping() {
        val roomId = _uiState.value.thread?.roomId?.ifBlank { null } ?: return
        if (!typingActive) return
        repository.sendTyping(roomId, true)
        typingActive = false
        lastTypingSentAt = 0L
    }

    /**
     * Only one text send runs at a time; the sending flag blocks others until this one finishes.
     * Media, audio and card sends do not check this flag. The quote preview is taken from loaded
     * messages only, but quoteMessageId is sent even when no loaded message matches.
     */
    fun sendText(
        text: String,
        quoteMessageId: String? = null,
        mentions: List<ChatMessageMention> = emptyList()
    ) {
        val clean = text.trim()
        val thread = _uiState.value.thread ?: return
        if (clean.isBlank() || _uiState.value.sending) return
        stopTyping()
        val quote = quoteMessageId?.let { id -> _uiState.value.messages.firstOrNull { it.id == id } }
        val clientMessageId = UUID.randomUUID().toString()
        val payload = ChatPayloadWriteRequest(
            type = "text",
            text = clean,
            mentions = mentions.ifEmpty { null }
        )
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
        _uiState.value = _uiState.value.copy(
            sending = true,
            messages = _uiState.value.messages + localMessage,
            errorMessage = null
        )
        viewModelScope.launch {
            runCatching {
                sendPayload(thread, payload, quoteMessageId, clientMessageId)
            }.onSuccess { result ->
                val sentThread = if (!isRealThreadId(thread.threadId) && result.roomId.isNotBlank()) {
                    resolveNextThread(thread, result.roomId)
                } else {
                    thread
                }
                _uiState.value = _uiState.value.copy(
                    sending = false,
                    thread = sentThread,
                    messages = bindSentMessage(_uiState.value.messages, localMessage.id, clientMessageId, result) {
                        it.copy(
                            id = result.messageId,
                            clientMessageId = clientMessageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                if (isRealThreadId(sentThread.threadId)) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    sending = false,
                    messages = _uiState.value.messages.map { message ->
                        if (message.id == localMessage.id) {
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
        val botName = bot.name?.takeIf { it.isNotBlank() } ?: "服务助手"
        val mentionLabel = "@$botName"
        val text = "$mentionLabel $clean"
        sendText(
            text = text,
            mentions = listOf(
                ChatMessageMention(
                    range = listOf(0, mentionLabel.length),
                    target = ChatMentionTarget.Bot(botId = bot.botId),
                    label = botName
                )
            )
        )
    }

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
     * Media without a path or originalPath is skipped. Uploads run one after another. mediaIndex
     * matches the index in mediaItems because both come from selected in the same order. Any
     * upload failure fails the whole message, and retryLocalMedias keeps every file for a full
     * retry.
     */
    fun sendMedia(localMedias: List<LocalMedia>) {
        val thread = _uiState.value.thread ?: return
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
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)

        viewModelScope.launch {
            runCatching {
                val uploadedMedias = selected.mapIndexed { mediaIndex, localMedia ->
                    uploadLocalMediaInChat(localMedia) { progress, label ->
                        updateLocalMediaProgress(localMessage.id, mediaIndex, label, progress)
                    }.also { uploaded ->
                        updateLocalMediaUploaded(localMessage.id, mediaIndex, uploaded)
                    }
                }
                val (type, mediaItems) = chatMediaPayload(uploadedMedias)
                val payload = ChatPayloadWriteRequest(
                    type = type,
                    mediaItems = mediaItems
                )
                sendPayload(thread, payload, clientMessageId = clientMessageId)
            }.onSuccess { result ->
                val sentThread = resolveNextThread(thread, result.roomId)
                _uiState.value = _uiState.value.copy(
                    thread = sentThread,
                    messages = bindSentMessage(_uiState.value.messages, localMessage.id, clientMessageId, result) { message ->
                        message.copy(id = result.messageId, status = ChatConversationMessageStatus.Synced)
                    }
                )
                onMessageSent?.invoke()
                if (isRealThreadId(sentThread.threadId)) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    /**
     * Own audio starts as played. Upload progress is not shown. The original path is kept in
     * retryAudioPath for resend.
     */
    fun sendAudio(path: String, durationMs: Long, waveform: List<Float>) {
        val thread = _uiState.value.thread ?: return
        if (path.isBlank()) return
        val clientMessageId = UUID.randomUUID().toString()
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
            mediaUploader.uploadAudio(path, durationMs) { }
                .onFailure { error ->
                    markLocalMessageFailed(localMessage.id, error.message)
                    return@launch
                }.onSuccess { uploaded ->
                    val payload = ChatPayloadWriteRequest(
                        type = "audio",
                        audio = uploaded.url,
                        audioDurationMs = uploaded.durationMs,
                        audioWaveform = waveform,
                        filename = uploaded.filename,
                        mimeType = uploaded.mimeType,
                        sizeInBytes = uploaded.sizeInBytes
                    )
                    runCatching {
                        sendPayload(thread, payload, clientMessageId = clientMessageId)
                    }.onFailure { error ->
                        markLocalMessageFailed(localMessage.id, error.message)
                    }.onSuccess { result ->
                        val sentThread = resolveNextThread(thread, result.roomId)
                        _uiState.value = _uiState.value.copy(
                            thread = sentThread,
                            messages = bindSentMessage(_uiState.value.messages, localMessage.id, clientMessageId, result) { message ->
                                message.copy(
                                    id = result.messageId,
                                    status = ChatConversationMessageStatus.Synced,
                                    audio = localAudio.copy(uploaded.url, uploaded.durationMs),
                                    payload = payload
                                )
                            }
                        )
                        onMessageSent?.invoke()
                        if (isRealThreadId(sentThread.threadId)) {
                            loadMessages(sentThread)
                        }
                    }
                }
        }
    }

    /**
     * A validation error is shown without adding any message to the list.
     */
    fun sendTaskCard(order: OrderSearchResult, type: ChatTaskCardPickerType, reportType: Int? = null) {
        val thread = _uiState.value.thread ?: return
        validateTaskCardPayload(order, type)?.let { error ->
            _uiState.value = _uiState.value.copy(errorMessage = error)
            return
        }
        val clientMessageId = UUID.randomUUID().toString()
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
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages + localMessage, errorMessage = null)
        viewModelScope.launch {
            runCatching {
                sendPayload(thread, payload, clientMessageId = clientMessageId)
            }.onSuccess { result ->
                val sentThread = resolveNextThread(thread, result.roomId)
                _uiState.value = _uiState.value.copy(
                    thread = sentThread,
                    messages = bindSentMessage(_uiState.value.messages, localMessage.id, clientMessageId, result) { message ->
                        message.copy(
                            id = result.messageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                if (isRealThreadId(sentThread.threadId)) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    fun sendContactCard(contact: MessageContactItem) {
        if (contact.platformUserId.isBlank()) return
        resendPayload(
            ChatPayloadWriteRequest(
                type = "contact_card",
                contactPlatformUserId = contact.platformUserId,
                contactAppId = contact.appId.toPlatformAppIdOrNull(),
                contactAppScope = contact.appScope,
                contactName = contact.name,
                contactAvatarUrl = contact.avatarUrl,
                contactPosition = contact.title.takeIf { it.isNotBlank() },
                contactMobile = contact.mobile
            ),
            null
        )
    }

    /**
     * appScope is a "|"-separated list passed as org filters. A member with a userId is preferred
     * over one without. orgId is sent only for "org:" scopes. The result text goes through
     * errorMessage even on success; "已保存到通讯录" appears only when the response has neither message
     * nor code.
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
                members.firstOrNull { it.platformUserId == card.platformUserId && !it.userId.isNullOrBlank() }
                    ?: members.firstOrNull { it.platformUserId == card.platformUserId }
            }.onSuccess { member ->
                if (member == null) {
                    _uiState.value = _uiState.value.copy(errorMessage = "当前名片不在通讯录中，暂不能保存")
                    return@onSuccess
                }
                val added = repository.addFriend(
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
                _uiState.value = _uiState.value.copy(
                    errorMessage = added.message ?: added.code ?: "已保存到通讯录"
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    /**
     * Only incoming, unplayed audio is affected. The played flag is set locally first and is not
     * rolled back if the request fails. Real threads are also marked read up to this message.
     */
    fun markAudioPlayed(messageId: String) {
        if (messageId.isBlank()) return
        val thread = _uiState.value.thread ?: return
        val target = _uiState.value.messages.firstOrNull { it.id == messageId } ?: return
        val audio = target.audio ?: return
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
                if (isRealThreadId(thread.threadId)) {
                    repository.markThreadRead(thread.threadId, upToMessageId = messageId)
                }
            }.onSuccess {
                MessageCenterUnreadStore.refreshChatDebounced()
            }
        }
    }

    /**
     * The sheet opens at once, empty and loading, before the request returns.
     */
    fun loadReaders(messageId: String) {
        if (messageId.isBlank() || messageId.startsWith("local-")) return
        _uiState.value = _uiState.value.copy(
            readersSheet = ChatMessageReadersSheet(title = "已读", items = emptyList()),
            readersLoading = true,
            readersError = null
        )
        viewModelScope.launch {
            runCatching {
                repository.listMessageReaders(messageId)
            }.onSuccess { response ->
                val readers = response.readers.map { it.toReaderItem() }
                _uiState.value = _uiState.value.copy(
                    readersSheet = ChatMessageReadersSheet(
                        title = "已读 (${readers.size})",
                        items = readers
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

    fun toggleReaction(messageId: String, emoji: String) {
        if (messageId.isBlank() || messageId.startsWith("local-") || emoji.isBlank()) return
        viewModelScope.launch {
            runCatching {
                repository.toggleReaction(messageId, emoji)
            }.onSuccess { result ->
                updateMessage(messageId) { message ->
                    val map = message.reactions.toMutableMap()
                    if (result.active) {
                        // An active reaction always shows at least 1.
                        map[emoji] = result.count.coerceAtLeast(1)
                    } else {
                        map.remove(emoji)
                    }
                    message.copy(reactions = map)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    /**
     * Incoming, local and failed messages are only removed from this list; no request is sent. Own
     * synced messages are deleted on the server first and then kept as a deleted placeholder.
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
                    updateMessage(messageId, ::markMessageDeletedLocal)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                }
        }
    }

    /**
     * Only own, synced, non-deleted messages can be edited. The change is applied locally before
     * the request. On failure the thread is reloaded so the server text comes back.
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
        updateMessage(messageId) { message ->
            message.copy(text = clean, payload = payload)
        }
        viewModelScope.launch {
            runCatching { repository.editMessage(messageId, payload) }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(errorMessage = error.message)
                    _uiState.value.thread?.let(::loadMessages)
                }
        }
    }

    /**
     * Sends a copy of the payload, without its quote, to a private chat with the contact. With
     * roomId null it is addressed by counterpart, and the app id defaults to "Inspection". Nothing
     * is added to this conversation.
     */
    fun forwardMessage(messageId: String, contact: MessageContactItem) {
        val payload = _uiState.value.messages.firstOrNull { it.id == messageId }?.payload ?: return
        val appId = contact.appId?.takeIf { it.isNotBlank() } ?: "Inspection"
        if (contact.platformUserId.isBlank()) return
        viewModelScope.launch {
            runCatching {
                repository.sendPrivateMessage(
                    roomId = null,
                    counterpart = ChatPrivateCounterpartRequest(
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
     * Removes the failed entry first, then sends it again as a new message with a fresh
     * clientMessageId. The order of the branches matters: media and audio retries re-upload from
     * the retained local files before the payload branch is tried. Text sent through sendText
     * carries a payload, so it is retried through resendPayload. Quotes that point at a "local-"
     * id are dropped because the server has no such message.
     */
    fun resendMessage(messageId: String) {
        val target = _uiState.value.messages.firstOrNull { it.id == messageId }
            ?: return
        if (target.status != ChatConversationMessageStatus.Failed) return
        _uiState.value = _uiState.value.copy(messages = _uiState.value.messages.filterNot { it.id == messageId })
        when {
            target.retryLocalMedias.isNotEmpty() -> sendMedia(target.retryLocalMedias)
            !target.retryAudioPath.isNullOrBlank() && target.audio != null ->
                sendAudio(target.retryAudioPath, target.audio.durationMs, target.audio.waveform)
            target.payload != null ->
                resendPayload(target.payload, target.quote?.messageId?.takeIf { !it.startsWith("local-") })
            target.text.isNotBlank() ->
                sendText(target.text, quoteMessageId = target.quote?.messageId?.takeIf { !it.startsWith("local-") })
            else -> Unit
        }
    }

    fun resendTextMessage(messageId: String) {
        resendMessage(messageId)
    }

    fun dismissReaders() {
        _uiState.value = _uiState.value.copy(readersSheet = null, readersLoading = false, readersError = null)
    }

    /**
     * Needs a cursor and a real thread, and does nothing while any load is running. The guard and
     * the loadingEarlier flag are set on the main thread before any suspension, so two quick calls
     * cannot both pass.
     */
    fun loadEarlierMessages() {
        val thread = _uiState.value.thread ?: return
        val cursor = _uiState.value.earlierCursor ?: return
        if (_uiState.value.loading || _uiState.value.loadingEarlier || !_uiState.value.hasMoreEarlier || !isRealThreadId(thread.threadId)) {
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingEarlier = true, errorMessage = null)
            runCatching {
                repository.listMessages(threadId = thread.threadId, cursor = cursor, limit = 30)
            }.onSuccess { result ->
                val earlierMessages = result.items
                    .reversed()
                    .map(ChatThreadMessageItem::toConversationMessageItem)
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
     * Replaces the message list with the newest 30 items from the server. Any pages added by
     * loadEarlierMessages are discarded, and the cursor starts over from this page.
     */
    private fun loadMessages(thread: MessageCenterItem) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            runCatching {
                repository.listMessages(threadId = thread.threadId, limit = 30)
            }.onSuccess { result ->
                val latestRoomId = result.items.firstNotNullOfOrNull { it.roomId.takeIf { id -> id.isNotBlank() } }
                val loadedThread = if (thread.roomId.isBlank() && !latestRoomId.isNullOrBlank()) {
                    thread.copy(roomId = latestRoomId)
                } else {
                    thread
                }
                val previousMessages = _uiState.value.messages
                // Items are reversed so the list runs oldest to newest. That way, pending local
                // messages appended below sit after the newest server message.
                val loadedMessages = (result.items.reversed().map(ChatThreadMessageItem::toConversationMessageItem))
                    .map { loaded ->
                        val previous = previousMessages.firstOrNull { hasSameIdentity(loaded, it) }
                        loaded.copy(
                            audio = loaded.audio.withWaveformFallback(previous?.audio)
                        )
                    }
                // Keep local messages that the server has not returned yet
                val pendingMessages = previousMessages.filter { message ->
                    message.status != ChatConversationMessageStatus.Synced &&
                        loadedMessages.none { loaded ->
                            hasSameIdentity(loaded, message)
                        }
                }
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    loadingEarlier = false,
                    thread = loadedThread,
                    messages = loadedMessages + pendingMessages,
                    earlierCursor = result.nextCursor,
                    hasMoreEarlier = !result.nextCursor.isNullOrBlank()
                )
                // The user may have switched threads while the request was in flight. Read marking
                // applies only if this thread is still the one shown and the screen is active.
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

    private fun observeRealtimeUpdates() {
        viewModelScope.launch {
            repository.realtimeUpdates.collect { update ->
                handleRealtimeEvent(update.envelope)
            }
        }
    }

    /**
     * Presence is handled before the thread filter, since it is matched by the peer's platform
     * user rather than by thread.
     */
    private fun handleRealtimeEvent(envelope: ChatEventEnvelope) {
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
     * Matches an existing entry by id only. A message with a blank id gets a synthetic
     * "rt-<createdAt>-<count>" id. For example, the fourth message at createdAt "T" becomes
     * "rt-T-3". When an entry matches, the server fields replace it, deleted is cleared, and the
     * old quote, time and author are kept wherever the event lacks them.
     */
    private fun handleRealtimeNewMessage(
        currentThread: MessageCenterItem,
        envelope: ChatEventEnvelope
    ) {
        val body = envelope.messageNewBody() ?: return
        val messageId = body.messageId.ifBlank {
            "rt-${body.createdAt}-${_uiState.value.messages.size}"
        }
        val authoredByCurrentUser = envelope.isAuthoredByCurrentUser()
        val incoming = !authoredByCurrentUser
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
            currentMessages + incomingMessage
        }
        _uiState.value = _uiState.value.copy(
            messages = updatedMessages
        )
        // A new message from someone ends their typing indicator immediately instead of waiting
        // for the 5 s expiry.
        if (incoming) {
            removeTypingUser(envelope.typingUserKey())
        }
        // Roster-change notifications force a member reload, because loadRoomMembers otherwise
        // skips a room it has already loaded.
        if (body.payload.isMemberRosterChangeNotification()) {
            loadRoomMembers(currentThread, force = true)
        }
        if (conversationActive) {
            markCurrentThreadRead(currentThread, upToMessageId = messageId)
        }
    }

    fun refreshRoomMembers() {
        loadRoomMembers(_uiState.value.thread, force = true)
    }

    /**
     * Fields missing from an edit event keep their old values.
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

    private fun handleRealtimeDeletedMessage(envelope: ChatEventEnvelope) {
        val body = envelope.messageDeletedBody() ?: return
        updateMessage(body.messageId, ::markMessageDeletedRealtime)
    }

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
                    messages = bindSentMessage(_uiState.value.messages, localMessage.id, clientMessageId, result) { message ->
                        message.copy(
                            id = result.messageId,
                            status = ChatConversationMessageStatus.Synced
                        )
                    }
                )
                onMessageSent?.invoke()
                if (isRealThreadId(sentThread.threadId)) {
                    loadMessages(sentThread)
                }
            }.onFailure { error ->
                markLocalMessageFailed(localMessage.id, error.message)
            }
        }
    }

    /**
     * The stored count is the largest of totalCount, count and 1. For example, totalCount 3 and
     * count 1 store 3. The emoji is removed only when the event is inactive and both counts are
     * zero.
     */
    private fun handleRealtimeReactionChanged(envelope: ChatEventEnvelope) {
        val body = envelope.reactionChangedBody() ?: return
        if (body.emoji.isBlank()) return
        updateMessage(body.messageId) { old ->
            val map = old.reactions.toMutableMap()
            if (body.active || body.totalCount > 0 || body.count > 0) {
                map[body.emoji] = maxOf(body.totalCount, body.count, 1)
            } else {
                map.remove(body.emoji)
            }
            old.copy(reactions = map)
        }
    }

    /**
     * Marks every own, non-system message at or before the read marker as read by at least one
     * member. The marker is matched by server id or clientMessageId. For example, a marker at
     * index 4 updates indices 0 to 4.
     */
    private fun handleRealtimeMessageRead(envelope: ChatEventEnvelope) {
        val body = envelope.messageReadBody() ?: return
        val upToMessageId = body.upToMessageId.takeIf { it.isNotBlank() } ?: return
        val source = _uiState.value.messages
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
     * Own signals and other rooms are ignored. Each signal restarts that user's 5 s expiry timer.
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
        if (body.stopped == true) {
            removeTypingUser(key)
            return
        }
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
     * Only private threads show presence. The peer comes from the thread, or else from the first
     * room member who is not the current user. Unknown states clear the presence text.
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
        val state = body.state?.takeIf { it.isNotBlank() }?.lowercase() ?: return
        val presence = when (state) {
            "online" -> "在线"
            "offline" -> "离线"
            "away" -> "离开"
            else -> null
        }
        _uiState.value = _uiState.value.copy(counterpartPresence = presence)
    }

    private fun clearTypingUsers() {
        typingExpiryJobs.values.forEach { it.cancel() }
        typingExpiryJobs.clear()
        typingUsers.clear()
        _uiState.value = _uiState.value.copy(typingText = null)
    }

    private fun removeTypingUser(key: String) {
        typingExpiryJobs.remove(key)?.cancel()
        if (typingUsers.remove(key) != null) {
            updateTypingText(_uiState.value.thread)
        }
    }

    /**
     * Private threads show no name. Group threads use distinct names. For example, [A, B, C] gives
     * "A 等 3 人正在输入...".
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
     * Emits no new state when the id is blank or not in the list.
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
     * The unread badge is decremented locally before the request so it updates at once. The
     * debounced refresh then confirms it against the server.
     */
    private fun markCurrentThreadRead(
        thread: MessageCenterItem,
        upToMessageId: String? = null
    ) {
        if (!isRealThreadId(thread.threadId)) return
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
     * loadedMembersRoomId is set before the request. A failed load leaves roomMembers empty, so
     * the next call retries. memberCount keeps its previous value when no member is visible.
     */
    private fun loadRoomMembers(thread: MessageCenterItem?, force: Boolean = false) {
        val roomId = thread?.roomId?.ifBlank { null } ?: return
        if (!force && loadedMembersRoomId == roomId && _uiState.value.roomMembers.isNotEmpty()) return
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
     * A private thread with a room is addressed by room, and without one by counterpart. A group
     * thread without a room fails the check with IllegalStateException, which callers turn into a
     * Failed message.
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
                    counterpart = if (roomId == null) roomThread.privateCounterpartOrNull() else null,
                    payload = payload,
                    quoteMessageId = quoteMessageId,
                    clientMessageId = clientMessageId
                )
            }

            else -> {
                val roomId = roomThread.roomId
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
     * Recovers a missing roomId from the latest message. Lookup errors are ignored, and the thread
     * is then sent as is.
     */
    private suspend fun withResolvedRoomIdForSend(thread: MessageCenterItem): MessageCenterItem {
        if (thread.roomId.isNotBlank()) return thread
        if (!isRealThreadId(thread.threadId)) return thread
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
     * Falls back to the draft thread with the new roomId when resolving fails or returns no
     * thread.
     */
    private suspend fun resolveNextThread(
        thread: MessageCenterItem,
        roomId: String
    ): MessageCenterItem {
        if (isRealThreadId(thread.threadId) || roomId.isBlank()) return thread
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

    private fun updateLocalMediaProgress(messageId: String, mediaIndex: Int, label: String?, progress: Float) {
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
}
