/*
 * Drives an AI chat panel for the current page: it resolves a server session and its history,
 * loads suggested questions and a credit balance, and streams assistant replies into a placeholder
 * message. All visible data lives in one immutable UI state flow that is replaced through copy
 * updates, while card taps are emitted on a separate flow when a turn ends. Coroutine results are
 * checked against a conversation epoch, a stream generation and per-load request ids, so work that
 * began before a page, identity or session change cannot overwrite newer state. A message is
 * accepted only after setPageContext has resolved a session for the page that is currently set.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.bi.data.BiJson
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.network.ai.AiAskRequest
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import com.cyterio.inspectionkit.network.ai.AiAttachmentRef
import com.cyterio.inspectionkit.network.ai.AiClientFeatures
import com.cyterio.inspectionkit.network.ai.AiMessageResponse
import com.cyterio.inspectionkit.network.ai.AiPageContext
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.comparisons.thenBy
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The three providers are read each time they are needed rather than once, so the identity check
 * in isCurrent and the role sent with suggestion requests follow later changes.
 */
class AiChatViewModel(
    internal val repository: AiAssistantRepository = AiAssistantRepository(),
    private val identityProvider: () -> String = AiChatCacheKey,
    private val roleProvider: () -> String = { AiChatUserRole().orEmpty() },
    private val messageTimeProvider: () -> String = {
        ZonedDateTime.now().format(MESSAGE_TIME_FORMATTER)
    },
) : BaseViewModel() {
    // The single source of UI state. Each update copies the whole value, so a helper that rewrites
    // only its own fields keeps the others unchanged.
    private val _uiState = MutableStateFlow(AiChatUiState())
    val uiState = _uiState.asStateFlow()

    // 卡片触点在请求收尾（完成/失败/停止）时 emit。
    private val _tapSettled = MutableSharedFlow<AiChatTap>(extraBufferCapacity = 4)
    // tryEmit never suspends. With no collector the tap is dropped, and when a slow collector
    // already has four taps buffered, tryEmit returns false and the tap is lost.
    val tapSettled = _tapSettled.asSharedFlow()

    // The identity seen by the last setPageContext. isCurrent compares it with identityProvider()
    // to detect a change made since then.
    private var identity: String? = null
    private var pageContext: AiPageContext? = null
    // Set only once history loading or a Done event has tied the session to pageContext.
    // sendMessage refuses to send until it equals pageContext.
    private var resolvedPageContext: AiPageContext? = null
    // Each load bumps its own counter and captures the new value. A result is applied only if the
    // counter has not moved since, so only the newest call of each kind can write state.
    private var suggestionsRequestId = 0L
    private var historyRequestId = 0L
    private var creditRequestId = 0L
    // Bumped whenever the conversation changes (page or identity change, new session, cleared
    // session). Coroutines capture it at start and discard their results once it moves.
    private var conversationEpoch = 0L
    // Bumped by each send and by stopStreaming. It tells the running stream apart from older or
    // stopped ones, which share the same epoch.
    internal var streamGeneration = 0L
    // Handles kept so that a newer load, a stop or onCleared can cancel the work in flight.
    private var historyJob: Job? = null
    private var suggestionsJob: Job? = null
    private var creditJob: Job? = null
    private var streamJob: Job? = null
    private var moreHistoryJob: Job? = null
    private var clearJob: Job? = null
    // Keys for which consumeClientAction has already returned true. Both the set and the decision
    // map are cleared on identity change or on a successful clear.
    private val executedClientActions = mutableSetOf<String>()
    // The first accept or reject per key. A snapshot is copied into the UI state after every
    // change, because the map itself is mutable.
    private val confirmationDecisions = mutableMapOf<String, Boolean>()

    // 上一轮的用户输入、卡片触点与附件，重新生成时复用。
    private var lastTurn: LastTurn? = null

    // 当前在途轮对应的触点；收尾时 settle 后清空。
    private var pendingTap: AiChatTap? = null

    // Call whenever the host page or user changes. forceResolve re-runs the loads even when
    // nothing changed, which sendMessage relies on after an identity switch.
    fun setPageContext(context: AiPageContext?, forceResolve: Boolean = false) {
        val nextIdentity = identityProvider()
        val identityChanged = identity != nextIdentity
        // Any identity or page change invalidates the running stream and the pagination and clear
        // jobs by bumping the epoch. The resolved context is dropped, so sending is blocked until
        // the session is resolved again.
        if (identityChanged || pageContext != context) {
            conversationEpoch++
            stopStreaming()
            moreHistoryJob?.cancel()
            clearJob?.cancel()
            resolvedPageContext = null
        }
        identity = nextIdentity
        // A new identity or a null page starts from a blank state. Decisions are kept across page
        // changes for the same identity and are copied back into that blank state.
        if (identityChanged || context == null) {
            executedClientActions.clear()
            if (identityChanged) confirmationDecisions.clear()
            _uiState.value = AiChatUiState(clientActionDecisions = confirmationDecisions.toMap())
        }
        // Skips reloading only when nothing changed and there is nothing left to resolve: no page,
        // a page already resolved, or a history load still running for it.
        if (!forceResolve &&
            !identityChanged &&
            pageContext == context &&
            (context == null || resolvedPageContext == context || historyJob?.isActive == true)
        ) {
            return
        }
        // Stores a copy with its own params map, so later changes to the caller's map do not
        // affect the equality checks made against pageContext.
        pageContext = context?.copy(params = context.params.toMap())
        resolvedPageContext = null
        // The counters are bumped and the old jobs are cancelled before the new loads start, so
        // any result the old jobs still deliver fails its request-id check.
        val suggestionRequestId = ++suggestionsRequestId
        val currentHistoryRequestId = ++historyRequestId
        historyJob?.cancel()
        suggestionsJob?.cancel()
        creditJob?.cancel()
        val currentCreditRequestId = ++creditRequestId

        // With no page there is nothing to load. Only the loading flags and suggestions are reset
        // here, because the blank state was already set above.
        if (context == null) {
            _uiState.update {
                it.copy(
                    suggestedQuestions = emptyList(),
                    isLoadingSuggestions = false,
                    isClearing = false,
                    isLoadingHistory = false,
                    isLoadingMoreHistory = false
                )
            }
            return
        }
        // 页面变化不清空 sessionId，由历史加载结果决定。
        _uiState.update {
            it.copy(
                isClearing = false,
                isLoadingMoreHistory = false
            )
        }

        // The three loads run in parallel and apply their own results. Only loadHistory sets
        // resolvedPageContext, so only it gates sending.
        loadSuggestions(suggestionRequestId, context.page)
        loadCreditBalance(currentCreditRequestId, context)
        loadHistory(currentHistoryRequestId, context)
    }

    fun onInputChanged(value: String) {
        _uiState.update { it.copy(inputText = value) }
    }

    // Sends the text currently in the input box. On success, sendMessage clears the box.
    fun sendCurrentInput() {
        sendMessage(_uiState.value.inputText)
    }

    fun sendMessage(rawText: String) {
        sendMessage(rawText, null, emptyList())
    }

    /**
     * 按卡片触点发送：bi 字段把 answer 传给后端。
     */
    fun sendMessage(rawText: String, biAnswer: BiAnswer?): Boolean {
        return sendMessage(rawText, biAnswer, emptyList())
    }

    // Returns false when the turn is refused. An accepted turn appends a local user message and an
    // empty streaming assistant message, then launches the stream that fills that assistant
    // message.
    fun sendMessage(
        rawText: String,
        biAnswer: BiAnswer?,
        attachments: List<AiAttachmentInfoDto>,
    ): Boolean {
        val text = rawText.trim()
        // At most the first five attachments are sent. For example, seven selected files become
        // the first five, and the rest are ignored silently.
        val cappedAttachments = attachments.take(5)
        val current = _uiState.value
        // An empty turn needs no text and no attachments. Only one stream may run at a time, and
        // none during a clear.
        if (
            (text.isBlank() && cappedAttachments.isEmpty()) ||
            current.isStreaming ||
            current.isClearing
        ) return false
        // A card answer belongs to an existing conversation, so it is refused before any session
        // exists.
        if (biAnswer != null && current.sessionId == null) return false
        // The epoch always equals itself here, so this only catches an identity change since the
        // last setPageContext. That context is then reloaded for the new identity, and the send is
        // dropped.
        if (!isCurrent(conversationEpoch)) {
            setPageContext(pageContext, true)
            return false
        }
        val context = pageContext
        // Sending requires the session found for exactly the current page, with no history load in
        // flight. Otherwise the user sees a not-ready error and the input text is kept.
        val sessionId = current.sessionId?.takeIf {
            !current.isLoadingHistory && resolvedPageContext == context
        } ?: run {
            _uiState.update {
                it.copy(errorMessage = "AI 会话尚未就绪，请稍后重试")
            }
            return false
        }
        val epoch = conversationEpoch
        // The generation captured here identifies this stream. stopStreaming or a later send bumps
        // the counter, which makes every check below treat this stream as stale.
        val generation = ++streamGeneration

        // 登记上一轮 + 本轮触点（重新生成复用 lastTurn）
        val tap = biAnswer?.let { AiChatTap.Bi(it) }
        // Recorded before the stream starts, so retryMessage can resend the same card answer and
        // attachments. A plain question sets pendingTap to null, so it settles nothing.
        lastTurn = LastTurn(text, tap, cappedAttachments)
        // 主动提问不带卡片触点，显式清空
        pendingTap = tap

        // Both messages get local_ ids until the server confirms them. The assistant id is
        // replaced by the server message id on Done.
        val userMessage = AiChatMessage(
            id = newLocalId(),
            role = AiChatRole.User,
            content = text,
            contentType = "text",
            status = AiChatMessageStatus.Done,
            createdAt = currentMessageTime(),
            attachments = cappedAttachments
        )
        val assistantLocalId = newLocalId()
        val assistantMessage = AiChatMessage(
            id = assistantLocalId,
            role = AiChatRole.Assistant,
            content = "",
            contentType = "markdown",
            status = AiChatMessageStatus.Streaming,
            liveGenerated = true,
            createdAt = currentMessageTime()
        )
        _uiState.update {
            it.copy(
                inputText = "",
                messages = it.messages + userMessage + assistantMessage,
                isStreaming = true,
                toolStatusText = null,
                errorMessage = null
            )
        }

        // The biAnswer is serialised to JSON. An empty attachment list is sent as null instead of
        // an empty list.
        val request = AiAskRequest(
            "workshop_assistant",
            text,
            context,
            sessionId,
            clientFeatures = AiClientFeatures.forPageAssistant(),
            biAnswer = biAnswer?.let { BiJson.answerJson(it) },
            attachments = cappedAttachments.takeUnless { it.isEmpty() }?.map {
                AiAttachmentRef(it.id)
            }
        )
        // Any previous stream is cancelled, and the token buffer is reset, so leftover text cannot
        // be written into the new assistant message.
        streamJob?.cancel()
        tokenBuffer.clear()
        tokenMessageId = assistantLocalId
        streamJob = viewModelScope.launch {
            // 最多尝试两次：服务端限流时等待后清空助手消息再重试。
            try {
                // Example: the first attempt gets an Error with retryAfterMs = 3000 before any
                // content. The code waits 3 s and tries again. If the second attempt gets the same
                // error, no delay is recorded and finished stays false, so the turn fails as an
                // interrupted connection.
                repeat(2) { attempt ->
                    var retryDelayMs: Long? = null
                    var finished = false
                    // The timeout applies to each attempt separately. Two attempts can therefore
                    // take up to 240 s plus the retry wait.
                    withTimeout(STREAM_TIMEOUT_MS) {
                        var contentStarted = false
                        repository.askStream(request).collect { event ->
                            if (!isCurrent(epoch) || generation != streamGeneration) return@collect
                            // A rate-limit error is never passed to the handler. It is honoured
                            // only on the first attempt and only before any content has arrived,
                            // because a retry clears the assistant text.
                            if (event is AiAssistantStreamEvent.Error && (event.retryAfterMs ?: 0L) > 0L) {
                                if (attempt == 0 && !contentStarted) retryDelayMs = event.retryAfterMs
                                return@collect
                            }
                            // Only Session events may arrive before content. Any other event makes
                            // a later rate-limit error unretryable.
                            if (event !is AiAssistantStreamEvent.Session) contentStarted = true
                            if (event is AiAssistantStreamEvent.Done || event is AiAssistantStreamEvent.Error) {
                                finished = true
                            }
                            handleStreamEvent(assistantLocalId, event)
                        }
                    }
                    // A turn stopped or replaced during collection is finished by whatever
                    // replaced it, so nothing more is written here.
                    if (!isCurrent(epoch) || generation != streamGeneration) return@launch
                    val waitMs = retryDelayMs
                    if (waitMs == null) {
                        // 流结束却没有 done/error 事件，视为连接中断
                        if (!finished) markAssistantFailed(assistantLocalId, "AI 助手连接中断，请重试")
                        // Done has already settled the tap by the time this runs, so this call
                        // settles only a turn that ended in an error or an interruption.
                        settlePendingTap(generation)
                        return@launch
                    }
                    // The status text reuses the tool-status slot while waiting, and the retry
                    // clears it.
                    _uiState.update { it.copy(toolStatusText = "请求繁忙，稍后重试…") }
                    delay(waitMs)
                    // 等待期间可能被停止/切走，再校验一次
                    if (!isCurrent(epoch) || generation != streamGeneration) return@launch
                    // 清空助手消息内容，进入重试
                    _uiState.update {
                        it.copy(
                            messages = it.messages.map { message ->
                                if (message.id == assistantLocalId) message.copy(content = "")
                                else message
                            },
                            toolStatusText = null
                        )
                    }
                }
            } catch (timeout: TimeoutCancellationException) {
                // Catching this first is required: the withTimeout timeout exception is itself a
                // CancellationException, so the rethrow below would otherwise swallow the timeout
                // message.
                if (isCurrent(epoch) && generation == streamGeneration) {
                    markAssistantFailed(assistantLocalId, "AI 助手响应超时，请重试")
                    settlePendingTap(generation)
                }
            } catch (cancelled: CancellationException) {
                // Cancellation from stopStreaming, a new send or onCleared must propagate, and the
                // turn is left as whoever cancelled it set it.
                throw cancelled
            } catch (e: Exception) {
                // Failures of the request or the collector become a failed assistant message. The
                // error text is normalised by toAiDisplayError.
                if (isCurrent(epoch) && generation == streamGeneration) {
                    markAssistantFailed(assistantLocalId, e.message ?: "AI 助手响应失败")
                    settlePendingTap(generation)
                }
            }
        }
        return true
    }

    // Returns true only the first time a key is seen. A caller can use this to run each client
    // action once, even when the same message is rendered again.
    fun consumeClientAction(key: String): Boolean = executedClientActions.add(key)

    // The first decision per key wins, and a second call returns false. Accepting also marks the
    // action as executed, so a later consumeClientAction for the same key returns false.
    fun decideClientAction(key: String, accepted: Boolean): Boolean {
        if (key in confirmationDecisions) return false
        confirmationDecisions[key] = accepted
        _uiState.update { it.copy(clientActionDecisions = confirmationDecisions.toMap()) }
        if (accepted) executedClientActions += key
        return true
    }

    // Does nothing unless a stream is running. Stopped messages keep whatever text arrived up to
    // this point.
    fun stopStreaming() {
        val state = _uiState.value
        if (!state.isStreaming) return
        // The buffered tokens are flushed before the generation moves. After the bump, the
        // scheduled flush would see a stale generation and drop them.
        flushTokens()
        val tap = pendingTap
        pendingTap = null
        // After this bump, settlePendingTap rejects this turn's generation. For that reason the
        // tap is taken beforehand and emitted directly.
        streamGeneration++
        streamJob?.cancel()
        streamJob = null
        // 停止的请求也发出触点收尾。
        tap?.let { _tapSettled.tryEmit(it) }
        _uiState.update {
            it.copy(
                messages = it.messages.map { message ->
                    if (message.status == AiChatMessageStatus.Streaming) {
                        message.copy(status = AiChatMessageStatus.Stopped)
                    } else {
                        message
                    }
                },
                isStreaming = false,
                toolStatusText = null,
                errorMessage = null
            )
        }
    }

    /** 重新生成：删除该消息，重发它之前的最后一条用户消息。 */
    fun retryMessage(messageId: String) {
        // Retrying during a stream, a clear or a history load would race with those updates, so it
        // is refused.
        if (_uiState.value.isStreaming || _uiState.value.isClearing || _uiState.value.isLoadingHistory) return
        val messageIndex = _uiState.value.messages.indexOfFirst { it.id == messageId }
        // A missing id gives -1, and index 0 has no earlier message. In both cases there is no
        // user message to resend.
        if (messageIndex <= 0) return
        val lastUser = _uiState.value.messages.take(messageIndex).lastOrNull {
            it.role == AiChatRole.User
        } ?: return
        val turn = lastTurn
        // The saved last turn is reused only when its text matches that user message. Otherwise
        // the message is resent as plain text, without a card answer.
        val sent = if (turn != null && turn.text == lastUser.content) {
            sendMessage(
                turn.text,
                (turn.tap as? AiChatTap.Bi)?.answer,
                turn.attachments.takeIf { it.isNotEmpty() } ?: lastUser.attachments
            )
        } else {
            sendMessage(lastUser.content, null, lastUser.attachments)
        }
        // The old assistant message is removed only if the resend was accepted. The resend appends
        // its own user and assistant pair, and the earlier user message stays in the list.
        if (sent) {
            _uiState.update { state ->
                state.copy(messages = state.messages.filter { it.id != messageId })
            }
        }
    }

    // 清空由后端执行，成功后再清本地消息。
    fun clearSession() {
        // The server clears the session, and the session id itself is kept after a successful
        // clear.
        val sessionId = _uiState.value.sessionId ?: return
        if (_uiState.value.isStreaming || _uiState.value.isLoadingHistory || _uiState.value.isClearing) return
        val epoch = conversationEpoch
        _uiState.update { it.copy(isClearing = true) }
        clearJob = viewModelScope.launch {
            runCatching {
                val cleared = repository.clearSession(sessionId)
                // A false reply becomes an exception here, so it takes the same failure path as a
                // network error, with this text as the message.
                check(cleared) { "清空会话失败" }
            }.onSuccess {
                // The local state is dropped only if the same conversation and session are still
                // shown. Bumping the epoch then discards pagination and reaction results started
                // before the clear.
                if (isCurrent(epoch, sessionId)) {
                    conversationEpoch++
                    moreHistoryJob?.cancel()
                    executedClientActions.clear()
                    confirmationDecisions.clear()
                    _uiState.update {
                        it.copy(
                            messages = emptyList(),
                            isClearing = false,
                            isLoadingMoreHistory = false,
                            hasMoreHistory = false,
                            clientActionDecisions = emptyMap(),
                            errorMessage = null
                        )
                    }
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (isCurrent(epoch, sessionId)) {
                    _uiState.update {
                        it.copy(isClearing = false, errorMessage = error.message ?: "清空会话失败")
                    }
                }
            }
        }
    }

    // Pages backwards from the oldest message that has a server id. Local messages cannot serve as
    // a cursor, and with no server message at all nothing is loaded.
    fun loadMoreHistory() {
        val state = _uiState.value
        val sessionId = state.sessionId ?: return
        if (state.isLoadingHistory ||
            state.isLoadingMoreHistory ||
            state.isClearing ||
            !state.hasMoreHistory
        ) return
        val oldest = state.messages.firstOrNull {
            !it.id.startsWith("local_")
        }?.id ?: return
        val epoch = conversationEpoch
        // The loading flag is set inside the coroutine, so the guard above sees it only after this
        // job has started running.
        moreHistoryJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMoreHistory = true) }
            runCatching {
                repository.listSessionMessages(sessionId, beforeId = oldest)
            }.onSuccess { response ->
                if (isCurrent(epoch, sessionId)) {
                    val older = toUiMessagesInDisplayOrder(response.messages)
                    // Older messages are put first, and distinctBy keeps the first copy of each
                    // id. A message returned again by the server replaces the one already shown.
                    _uiState.update { current ->
                        current.copy(
                            messages = (older + current.messages).distinctBy { it.id },
                            isLoadingMoreHistory = false,
                            hasMoreHistory = response.hasMore,
                            errorMessage = null
                        )
                    }
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (isCurrent(epoch, sessionId)) {
                    _uiState.update {
                        it.copy(
                            isLoadingMoreHistory = false,
                            errorMessage = error.message ?: "加载历史消息失败"
                        )
                    }
                }
            }
        }
    }

    // Updates the message at once and rolls back on failure. Only finished messages with a server
    // id can take a reaction.
    fun toggleReaction(messageId: String, reaction: String) {
        val epoch = conversationEpoch
        val sessionId = _uiState.value.sessionId ?: return
        val message = _uiState.value.messages.find { it.id == messageId } ?: return
        if (message.status != AiChatMessageStatus.Done || message.id.startsWith("local_")) return
        // Tapping the current reaction clears it. For example, "like" on a message already marked
        // "like" gives null.
        val nextReaction = reaction.takeIf { message.reaction != it }
        _uiState.update { state ->
            state.copy(
                messages = state.messages.map {
                    if (it.id == messageId) it.copy(reaction = nextReaction) else it
                }
            )
        }
        viewModelScope.launch {
            runCatching {
                // The tapped reaction is sent as-is, even when the local change cleared it. Any
                // failure of the call or a false reply leads to the rollback below.
                check(repository.toggleMessageReaction(messageId, reaction)) { "反馈失败" }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (isCurrent(epoch, sessionId)) {
                    _uiState.update { state ->
                        state.copy(
                            messages = state.messages.map {
                                // The rollback applies only if the message still shows the
                                // optimistic value, so a later tap that changed it again is not
                                // overwritten.
                                if (it.id == messageId && it.reaction == nextReaction) {
                                    it.copy(reaction = message.reaction)
                                } else it
                            },
                            errorMessage = error.message ?: "反馈失败"
                        )
                    }
                }
            }
        }
    }

    // Resolves the session for a page and loads its first page of messages. A Done event bumps
    // historyRequestId, which discards this load if the stream has already fixed the session.
    private fun loadHistory(requestId: Long, context: AiPageContext) {
        val epoch = conversationEpoch
        historyJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingHistory = true) }
            runCatching {
                val session = repository.getSessionForPage(pageContext = context)
                // A blank session id is treated as a failure, so the page never resolves to an
                // empty session.
                check(session.id.isNotBlank()) { "AI 会话信息不完整" }
                // This stale check runs before the history fetch, which avoids a second request
                // for a page that has already moved on.
                if (!isCurrent(epoch) || requestId != historyRequestId) return@launch
                // If the session is the one already shown, its messages are kept as they are and
                // the page is simply marked as resolved.
                if (_uiState.value.sessionId == session.id) {
                    resolvedPageContext = context
                    _uiState.update {
                        it.copy(
                            isLoadingHistory = false,
                            errorMessage = null
                        )
                    }
                    return@launch
                }
                // This fetch happens only for a different or first session. The list is sorted
                // into display order before it is applied.
                val history = repository.listSessionMessages(session.id)
                InitialHistoryResult(
                    sessionId = session.id,
                    hasMore = history.hasMore,
                    messages = toUiMessagesInDisplayOrder(history.messages)
                )
            }.onSuccess { initialHistory ->
                if (isCurrent(epoch) && requestId == historyRequestId && pageContext == context) {
                    // This check also requires that the page is unchanged since the load began,
                    // and a forced reload with the same page passes it.
                    resolvedPageContext = context
                    // When the server reports a different session, the old conversation is torn
                    // down first: its stream is stopped, its epoch is bumped, and its pagination,
                    // clear jobs and executed-action keys are dropped.
                    if (_uiState.value.sessionId != initialHistory.sessionId) {
                        stopStreaming()
                        conversationEpoch++
                        moreHistoryJob?.cancel()
                        clearJob?.cancel()
                        executedClientActions.clear()
                    }
                    // The session is compared again inside update, because the state may have
                    // changed between the check above and this update.
                    _uiState.update { current ->
                        // 会话已一致时不用历史结果覆盖当前消息。
                        if (current.sessionId == initialHistory.sessionId) {
                            current.copy(isLoadingHistory = false, errorMessage = null)
                        } else {
                            current.copy(
                                sessionId = initialHistory.sessionId,
                                messages = initialHistory.messages,
                                isClearing = false,
                                isLoadingHistory = false,
                                isLoadingMoreHistory = false,
                                hasMoreHistory = initialHistory.hasMore,
                                clientActionDecisions = confirmationDecisions.toMap(),
                                errorMessage = null
                            )
                        }
                    }
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (isCurrent(epoch) && requestId == historyRequestId && pageContext == context) {
                    _uiState.update {
                        it.copy(
                            isLoadingHistory = false,
                            errorMessage = error.message ?: "加载 AI 会话失败"
                        )
                    }
                }
            }
        }
    }

    // Suggestions depend only on the page name and the role, not on the full page context.
    private fun loadSuggestions(requestId: Long, page: String) {
        val requestIdentity = identity
        // The previous suggestions are hidden at once, so the old page's questions are never shown
        // for the new page.
        _uiState.update { it.copy(isLoadingSuggestions = true, suggestedQuestions = emptyList()) }
        suggestionsJob = viewModelScope.launch {
            runCatching {
                // Blank suggestion texts are dropped.
                repository.getPageSuggestions(page = page, role = roleProvider())
                    .map { it.text }
                    .filter { it.isNotBlank() }
            }.onSuccess { suggestions ->
                if (requestIdentity != identityProvider() || requestId != suggestionsRequestId) return@launch
                if (pageContext?.page != page) return@launch
                _uiState.update {
                    it.copy(isLoadingSuggestions = false, suggestedQuestions = suggestions)
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                if (requestIdentity != identityProvider() || requestId != suggestionsRequestId) return@launch
                // On failure the list stays empty and only the loading flag is cleared.
                _uiState.update { it.copy(isLoadingSuggestions = false) }
            }
        }
    }

    // Any failure, or a balance reported as not existing, is shown as null. The panel then has no
    // balance rather than an error.
    private fun loadCreditBalance(requestId: Long, context: AiPageContext) {
        val requestIdentity = identity
        // The old balance is hidden while loading, so it is never shown for a different page or
        // user.
        _uiState.update { it.copy(creditBalance = null) }
        creditJob = viewModelScope.launch {
            val balance = try {
                repository.getCreditBalance()?.takeIf { it.exists }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                null
            }
            // The result is applied only for the newest request, the same identity and the same
            // page.
            if (requestId != creditRequestId || requestIdentity != identityProvider() || pageContext != context) return@launch
            _uiState.update { it.copy(creditBalance = balance) }
        }
    }

    // Applies one stream event to the assistant message with the given local id. It runs on the
    // stream collector after the stale-event checks.
    internal fun handleStreamEvent(assistantLocalId: String, event: AiAssistantStreamEvent) {
        when (event) {
            is AiAssistantStreamEvent.Session -> Unit
            is AiAssistantStreamEvent.Token -> {
                // Tokens are batched. The first token schedules one flush 100 ms later, and later
                // tokens only append. For example, tokens at 0, 30 and 60 ms reach the UI as a
                // single update at about 100 ms.
                tokenBuffer.append(event.text)
                // At most one delayed flush is pending at a time. flushTokens cancels it, so the
                // next token schedules a new one.
                if (tokenFlushJob?.isActive != true) {
                    val epoch = conversationEpoch
                    val generation = streamGeneration
                    tokenFlushJob = viewModelScope.launch {
                        delay(100)
                        if (isCurrent(epoch) && generation == streamGeneration) flushTokens()
                    }
                }
            }

            is AiAssistantStreamEvent.ToolCall -> {
                // Text received before the tool call is shown first, and then the status line
                // replaces it.
                flushTokens()
                _uiState.update { it.copy(toolStatusText = toolDisplayLabel(event.name)) }
            }

            is AiAssistantStreamEvent.ToolResult -> Unit

            is AiAssistantStreamEvent.Done -> {
                flushTokens()
                // Without both ids the message could not be matched to the server later, so the
                // turn is failed.
                if (event.sessionId.isBlank() || event.messageId.isBlank()) {
                    markAssistantFailed(assistantLocalId, "AI 助手响应信息不完整，请重试")
                    return
                }
                // 会话以 done.session_id 为准：会话变化时使旧会话的分页/清空请求失效。
                if (_uiState.value.sessionId != event.sessionId) {
                    // A new session id makes pagination and clear jobs of the old session stale.
                    // It also means the collector's later epoch check fails, which is why this
                    // branch settles the tap itself.
                    conversationEpoch++
                    moreHistoryJob?.cancel()
                    clearJob?.cancel()
                }
                // This invalidates a history load still in flight for this page, so it cannot
                // replace the streamed conversation. The page then counts as resolved.
                historyRequestId++
                historyJob?.cancel()
                resolvedPageContext = pageContext
                // Decisions made on the message while it still had its local id are re-keyed to
                // the server ids. For example, "s1:local_ab:x" becomes "s2:m9:x".
                val oldConfirmationPrefix =
                    "${_uiState.value.sessionId}:$assistantLocalId:"
                confirmationDecisions.keys
                    .filter { it.startsWith(oldConfirmationPrefix) }
                    .forEach { oldKey ->
                        val accepted = confirmationDecisions.remove(oldKey) ?: return@forEach
                        val suffix = oldKey.removePrefix(oldConfirmationPrefix)
                        confirmationDecisions["${event.sessionId}:${event.messageId}:$suffix"] =
                            accepted
                    }
                // The local assistant id is replaced by the server id, so reactions, pagination
                // and retries can address the message from here on.
                _uiState.update { state ->
                    state.copy(
                        sessionId = event.sessionId,
                        clientActionDecisions = confirmationDecisions.toMap(),
                        isStreaming = false,
                        isLoadingHistory = false,
                        isLoadingMoreHistory = false,
                        toolStatusText = null,
                        messages = state.messages.map { message ->
                            if (message.id == assistantLocalId) {
                                message.copy(
                                    id = event.messageId,
                                    status = AiChatMessageStatus.Done
                                )
                            } else {
                                message
                            }
                        }
                    )
                }
                // streamGeneration is read at this point, so a turn still running settles its tap
                // here, at most once, because pendingTap is cleared.
                settlePendingTap(streamGeneration)
            }

            is AiAssistantStreamEvent.Error -> {
                // Error events reach this point only without a positive retryAfterMs. The
                // collector also counts them as finished, and it settles the tap afterwards.
                markAssistantFailed(assistantLocalId, event.message)
            }

            else -> Unit
        }
    }

    // Any text clears the tool status, so the status line disappears as soon as the reply text
    // resumes.
    private fun appendAssistantToken(messageId: String, token: String) {
        if (token.isEmpty()) return
        _uiState.update { state ->
            state.copy(
                messages = state.messages.map { message ->
                    if (message.id == messageId) {
                        message.copy(content = message.content + token)
                    } else {
                        message
                    }
                },
                toolStatusText = null
            )
        }
    }

    // 当前在途轮收尾时发出触点；generation 校验防止已停止的旧请求 settle。
    private fun settlePendingTap(generation: Long) {
        // Turns that were stopped or replaced are rejected here. stopStreaming already emitted
        // their taps.
        if (generation != streamGeneration) return
        val tap = pendingTap ?: return
        pendingTap = null
        _tapSettled.tryEmit(tap)
    }

    // 置失败态并收 UI，把后端返回的内部细节/裸路径/异常栈归一成统一中文提示。
    private fun markAssistantFailed(messageId: String, errorMessage: String) {
        // The flush comes first, so the failed message keeps the text that arrived before the
        // error.
        flushTokens()
        // The failure also ends streaming for the whole panel, so a new message can be sent
        // straight away.
        val displayMessage = toAiDisplayError(errorMessage)
        _uiState.update { state ->
            state.copy(
                isStreaming = false,
                toolStatusText = null,
                errorMessage = displayMessage,
                messages = state.messages.map { message ->
                    if (message.id == messageId) {
                        message.copy(status = AiChatMessageStatus.Failed)
                    } else {
                        message
                    }
                }
            )
        }
    }

    // True while the conversation epoch and the identity are unchanged. When a sessionId is given,
    // the shown session must also still match it.
    internal fun isCurrent(epoch: Long, sessionId: String? = null): Boolean =
        epoch == conversationEpoch &&
            identity == identityProvider() &&
            (sessionId == null || _uiState.value.sessionId == sessionId)

    // Writes the buffered text to the message recorded by sendMessage, then empties the buffer.
    // Calling it with nothing buffered is harmless.
    internal fun flushTokens() {
        tokenFlushJob?.cancel()
        tokenFlushJob = null
        val messageId = tokenMessageId
        if (messageId != null && tokenBuffer.isNotEmpty()) {
            appendAssistantToken(messageId, tokenBuffer.toString())
        }
        tokenBuffer.clear()
    }

    // The first matching case wins, so the order matters. For example,
    // "java.net.SocketTimeoutException" gives the timeout text, because the timeout case comes
    // before the generic "Exception" case.
    private fun toAiDisplayError(errorMessage: String): String {
        val message = errorMessage.trim()
        return when {
            message.isBlank() -> "AI 助手响应失败，请重试"
            // This pairing is tested before the general ENOENT case further down, so that error
            // gets its own message.
            message.contains("ENOENT", ignoreCase = true) &&
                message.contains("workshop-assistant.md", ignoreCase = true) -> "AI 助手服务配置异常，请稍后重试"
            message.contains("Unable to resolve host", ignoreCase = true) ||
                message.contains("UnknownHostException", ignoreCase = true) -> "网络连接异常，请检查网络后重试"
            message.contains("SocketTimeoutException", ignoreCase = true) ||
                message.contains("timeout", ignoreCase = true) ||
                message.contains("timed out", ignoreCase = true) -> "AI 助手响应超时，请重试"
            message.contains("Failed to connect", ignoreCase = true) ||
                message.contains("ConnectException", ignoreCase = true) -> "无法连接 AI 服务，请稍后重试"
            // Texts containing "Canceled" become a cancelled notice, unless an earlier case
            // already matched.
            message.contains("Canceled", ignoreCase = true) -> "请求已取消"
            // A message that is already the not-enabled notice passes through. This keeps the 403
            // case below from replacing it with the generic wording.
            errorMessage.startsWith("当前门店尚未开通") -> message
            // For example, "HTTP 403 Forbidden" becomes the feature-not-enabled notice.
            message.contains("403", ignoreCase = true) ||
                message.contains("Forbidden", ignoreCase = true) -> "当前门店尚未开通此功能，如需开通请联系知车客服。"
            message.contains("401", ignoreCase = true) ||
                message.contains("Unauthorized", ignoreCase = true) -> "登录状态已失效，请重新登录"
            message.contains("429", ignoreCase = true) ||
                message.contains("rate_limited", ignoreCase = true) -> "请求太频繁，请稍后重试"
            // Texts that look like exceptions, file paths or stack traces get a generic service
            // message, and any other text is shown trimmed.
            message.contains("Exception", ignoreCase = true) ||
                message.contains("ENOENT", ignoreCase = true) ||
                message.contains("/data/", ignoreCase = true) ||
                message.contains("stack", ignoreCase = true) -> "AI 助手服务异常，请稍后重试"
            else -> message
        }
    }

    // Releases the stream, the history load and the pending token flush when the view model is
    // cleared.
    override fun onCleared() {
        streamJob?.cancel()
        historyJob?.cancel()
        tokenFlushJob?.cancel()
        super.onCleared()
    }

    // Roles other than "user" and "tool" are shown as assistant messages. Server messages always
    // arrive as finished messages.
    private fun AiMessageResponse.toUiMessage(): AiChatMessage {
        return AiChatMessage(
            id = id,
            role = when (role) {
                "user" -> AiChatRole.User
                "tool" -> AiChatRole.Tool
                else -> AiChatRole.Assistant
            },
            content = content,
            contentType = contentType,
            status = AiChatMessageStatus.Done,
            reaction = reaction,
            createdAt = createdAt
        )
    }

    // 按 created_at 升序排列；时间缺失的排在最后，时间相同保持原相对顺序。
    private fun toUiMessagesInDisplayOrder(messages: List<AiMessageResponse>): List<AiChatMessage> =
        messages
            .withIndex()
            .sortedWith(
                compareBy<IndexedValue<AiMessageResponse>> {
                    // An unknown or unparseable time sorts as Long.MAX_VALUE, and ties keep the
                    // server order. For example, times 5000, missing and 1000 give the order:
                    // third, first, second.
                    it.value.createdAt.toEpochMillisOrNull() ?: Long.MAX_VALUE
                }.thenBy { it.index }
            )
            .map { it.value.toUiMessage() }

    // Accepts ISO times with an offset, then ISO zoned times, then plain "yyyy-MM-dd HH:mm:ss",
    // which is read in the device's zone. Anything else gives null.
    private fun String?.toEpochMillisOrNull(): Long? {
        val value = this?.trim().orEmpty()
        if (value.isBlank()) return null
        return runCatching { OffsetDateTime.parse(value).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching { ZonedDateTime.parse(value).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching {
                val localDateTime = LocalDateTime.parse(
                    value,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                )
                localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            }.getOrNull()
    }

    // The "local_" prefix marks messages without a server id. loadMoreHistory and toggleReaction
    // skip such messages.
    private fun newLocalId(): String = "local_${UUID.randomUUID()}"

    // Holds tokens that have not yet been shown, together with the assistant message they belong
    // to. The flush job writes them after the 100 ms batching delay.
    private val tokenBuffer = StringBuilder()
    private var tokenMessageId: String? = null
    private var tokenFlushJob: Job? = null

    // The text, card tap and attachments of the most recent accepted send, reused by retryMessage.
    private data class LastTurn(
        val text: String,
        val tap: AiChatTap?,
        val attachments: List<AiAttachmentInfoDto> = emptyList(),
    )

    // The session and first page of messages produced by loadHistory, before any state changes.
    private data class InitialHistoryResult(
        val sessionId: String,
        val hasMore: Boolean,
        val messages: List<AiChatMessage>,
    )

    // The default provider formats the time as HH:mm in the device's zone.
    private fun currentMessageTime(): String = messageTimeProvider()

    // 工具调用期间的状态文案；未知工具显示「正在查询」。
    private fun toolDisplayLabel(name: String): String {
        /**
         * For example, "get_task" shows 正在查询工单概要, and an unknown tool name shows 正在查询.
         */
        val label = toolDisplayLabels[name] ?: "查询"
        return "正在$label"
    }

    internal companion object {
        /**
         * The timeout, in milliseconds, for each stream attempt.
         */
        const val STREAM_TIMEOUT_MS = 120_000L

        // 消息气泡下的发送时间统一为「HH:mm」。
        val MESSAGE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

        /**
         * Maps tool names from ToolCall events to the action text shown after the 正在 prefix.
         */
        val toolDisplayLabels = mapOf(
            "search_order_refs_by_lpn" to "查询车辆工单",
            "search_vehicles_by_lpn_fragment" to "查询车辆信息",
            "search_vehicles_by_brand" to "查询车辆信息",
            "get_current_active_order_ref_by_lpn" to "查询在店工单",
            "get_latest_order_ref_by_lpn" to "查询工单信息",
            "get_task" to "查询工单概要",
            "get_task_service_items" to "查询服务项目",
            "get_task_findings" to "查询检测结果",
            "get_task_inspection_scope" to "查询检测项目",
            "get_task_construction_info" to "查询施工信息",
            "get_task_delivery_check_info" to "查询交车检",
            "get_task_quotation" to "查询报价单",
            "get_task_settlement" to "查询结算单",
            "search_service_records" to "查询历史服务记录",
            "get_service_record" to "查询服务记录详情",
            "get_vehicle_maintenance_plan_items" to "查询保养计划",
            "get_shop_performance_overview" to "查询门店运营概况",
            "get_shop_statistics" to "查询统计趋势",
            "get_shop_pending_issues" to "查询遗留问题",
            "get_shop_maintenance_alerts" to "查询保养预警",
            "get_service_item_stats" to "查询施工项目统计",
            "get_service_efficiency" to "查询服务效率",
            "get_conversion_stats" to "查询转化率",
            "get_followup_opportunities" to "查询待跟进客户",
            "get_my_workload" to "查询我的工作",
            "get_member_info" to "查询员工信息",
            "get_member_service_history" to "查询员工经手车辆",
            "get_staff_performance" to "查询员工表现",
            "get_customer_engagement" to "查询客户互动",
            "get_feed_digest" to "汇总通知",
            "search_feed" to "搜索通知",
            "get_feed_statistics" to "分析通知构成",
            "check_feed_follow_up" to "核对通知跟进情况",
            "get_chat_backlog" to "查询待回复消息",
            "get_chat_digest" to "汇总聊天记录",
            "get_chat_history" to "查询聊天记录",
            "search_chat" to "搜索聊天记录",
            "get_leads_overview" to "查询销售线索总览",
            "search_leads" to "搜索销售线索",
            "get_reservations_overview" to "查询预约总览",
            "search_reservations" to "搜索预约",
        )
    }
}
