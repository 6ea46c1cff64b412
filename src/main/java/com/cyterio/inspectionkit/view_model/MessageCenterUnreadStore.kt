package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.composeUI.feed.repository.FeedRepository
import com.cyterio.inspectionkit.network.chat.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The message center's unread counts: feed notices and team chat. */
data class MessageCenterUnreadState(
    val feedUnread: Int = 0,
    val chatUnread: Int = 0,
) {
    val totalUnread: Int get() = feedUnread + chatUnread
}

/**
 * App-wide unread counts of the message center (the main screen's badge). Screens lower the counts
 * optimistically when they read something; pushes and socket events ask for a debounced refresh
 * from the server.
 */
object MessageCenterUnreadStore {
    private const val DEBOUNCE_MS = 400L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _state = MutableStateFlow(MessageCenterUnreadState())
    val state: StateFlow<MessageCenterUnreadState> = _state.asStateFlow()

    var feedRepository: FeedRepository? = null

    private var feedJob: Job? = null
    private var chatJob: Job? = null
    private var activeRoomId: String? = null
    private var currentThreadId: String? = null
    private var chatListActive = false

    fun updateFeedUnread(count: Int) {
        _state.update { it.copy(feedUnread = count.coerceAtLeast(0)) }
    }

    fun decrementFeed(count: Int) {
        if (count <= 0) return
        _state.update { it.copy(feedUnread = (it.feedUnread - count).coerceAtLeast(0)) }
    }

    fun decrementChat(count: Int) {
        if (count <= 0) return
        _state.update { it.copy(chatUnread = (it.chatUnread - count).coerceAtLeast(0)) }
    }

    /** Reloads the feed count now. */
    fun refreshFeedUnread() {
        feedJob?.cancel()
        feedJob = scope.launch { loadFeed() }
    }

    fun refreshFeedDebounced() {
        feedJob?.cancel()
        feedJob = scope.launch {
            delay(DEBOUNCE_MS)
            loadFeed()
        }
    }

    fun refreshChatDebounced() {
        chatJob?.cancel()
        chatJob = scope.launch {
            delay(DEBOUNCE_MS)
            loadChat()
        }
    }

    fun refreshDebounced() {
        refreshFeedDebounced()
        refreshChatDebounced()
    }

    /**
     * A chat push for the room that is open on screen changes nothing: that conversation reads
     * the message itself. Any other room's message raises the count at the next refresh.
     */
    fun handleChatPush(roomId: String?, messageId: String?) {
        if (!roomId.isNullOrBlank() && roomId == activeRoomId) return
        refreshChatDebounced()
    }

    fun setActiveRoom(roomId: String?) {
        activeRoomId = roomId
    }

    /** Clears the open room only if it is still [roomId], so a newer room isn't dropped. */
    fun clearActiveRoom(roomId: String?) {
        if (activeRoomId == roomId) activeRoomId = null
    }

    fun setChatListActive(active: Boolean) {
        chatListActive = active
        if (active) refreshChatDebounced()
    }

    fun setCurrentThreadId(threadId: String?) {
        currentThreadId = threadId
    }

    /** Forgets everything (sign-out), so nothing carries into the next account. */
    fun reset() {
        feedJob?.cancel()
        chatJob?.cancel()
        activeRoomId = null
        currentThreadId = null
        chatListActive = false
        _state.value = MessageCenterUnreadState()
    }

    private suspend fun loadFeed() {
        val repository = feedRepository ?: FeedRepository().also { feedRepository = it }
        runCatching { repository.unreadCounts() }
            .onSuccess { counts -> updateFeedUnread(counts.total) }
    }

    private suspend fun loadChat() {
        runCatching { ChatRepository().unreadCounts().total }
            .onSuccess { count -> _state.update { it.copy(chatUnread = count.coerceAtLeast(0)) } }
    }
}
