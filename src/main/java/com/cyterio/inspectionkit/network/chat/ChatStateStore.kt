/*
 * Keeps all chat data in one StateFlow and applies both local send results and realtime events to
 * it. Loaders replace or extend threads and message pages, while socket events go through
 * applyRealtimeEvent, which dispatches on the event kind. Messages are stored per thread id,
 * oldest first, and threads are kept sorted by pinnedAt and then by latest activity. A local send
 * needs upsertLocalMessage first, because bindLocalMessageResult and markLocalMessageFailed only
 * touch entries they find by clientMessageId. Room-keyed events find their thread among the
 * threads already loaded, so events for rooms not in the list are dropped.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType
import com.cyterio.inspectionkit.model.chat.ChatThreadMessageItem
import com.cyterio.inspectionkit.model.chat.ChatLocalMessageStatus
import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatThreadListItem
import com.cyterio.inspectionkit.model.chat.ChatThreadListLatestMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stable ascending sort by createdAt, so messages with equal timestamps keep their incoming order.
 */
private fun List<ChatThreadMessageItem>.oldestFirst(): List<ChatThreadMessageItem> = sortedBy { it.createdAt }

/**
 * Matching is exact and case-sensitive, so "Staff" or null gives null rather than Unknown.
 */
private fun String?.toAuthorType(): ChatMessageAuthorType? = when (this) {
    "customer" -> ChatMessageAuthorType.Customer
    "staff" -> ChatMessageAuthorType.Staff
    "bot" -> ChatMessageAuthorType.Bot
    "support" -> ChatMessageAuthorType.Support
    "system" -> ChatMessageAuthorType.System
    "unknown" -> ChatMessageAuthorType.Unknown
    else -> null
}

class ChatStateStore {

    /**
     * Every mutation reads the current value, builds a copied ChatState and assigns it, so
     * collectors always receive whole snapshots. StateFlow skips a value equal to the current one,
     * so a write that changes nothing emits nothing.
     */
    private val _state = MutableStateFlow(ChatState())
    val state: StateFlow<ChatState> = _state.asStateFlow()

    /**
     * Replaces the thread list outright and leaves messages, typing and presence as they are.
     */
    fun setThreads(threads: List<ChatThreadListItem>) {
        _state.value = _state.value.copy(
            threads = sortThreads(threads),
        )
    }

    fun appendThreads(threads: List<ChatThreadListItem>) {
        // Existing threads come first and distinctBy keeps the first occurrence, so a listed
        // thread wins over an incoming one with the same id. For example, existing [A(v1)] plus
        // incoming [A(v2), B] gives A(v1) and B, which are then sorted.
        val mergedThreads = (_state.value.threads + threads)
            .distinctBy { it.id }
        _state.value = _state.value.copy(
            threads = sortThreads(mergedThreads),
        )
    }

    /**
     * Replaces only this thread's message list, sorted oldest first, and leaves other threads
     * untouched.
     */
    fun setMessages(threadId: String, messages: List<ChatThreadMessageItem>) {
        _state.value = _state.value.copy(
            messagesByThreadId = _state.value.messagesByThreadId + (threadId to messages.oldestFirst()),
        )
    }

    /**
     * The older page is sorted and placed ahead of the current list without re-sorting the whole
     * list, so the page has to predate what is already loaded. On a duplicate messageId, the copy
     * from the older page is kept.
     */
    fun prependOlderMessages(threadId: String, olderMessages: List<ChatThreadMessageItem>) {
        val currentMessages = _state.value.messagesByThreadId[threadId].orEmpty()
        _state.value = _state.value.copy(
            messagesByThreadId = _state.value.messagesByThreadId + (
                threadId to ((olderMessages.oldestFirst() + currentMessages).distinctBy { it.messageId })
                ),
        )
    }

    /**
     * Drops any entry with the same non-null clientMessageId, appends the message, then dedupes.
     * Because the new message comes last and distinctBy keeps the first, an entry that already
     * holds the same server messageId wins, so a realtime copy of a message that is already bound
     * is discarded. The result is re-sorted oldest first.
     */
    fun upsertLocalMessage(threadId: String, message: ChatThreadMessageItem) {
        val currentMessages = _state.value.messagesByThreadId[threadId].orEmpty()
        // Unsent local messages have no server id yet, so they are keyed by their client id.
        val merged = (currentMessages.filterNot { message.clientMessageId != null && it.clientMessageId == message.clientMessageId } + message)
            .distinctBy { item -> item.messageId.ifBlank { item.clientMessageId.orEmpty() } }
        _state.value = _state.value.copy(
            messagesByThreadId = _state.value.messagesByThreadId + (threadId to merged.oldestFirst()),
        )
    }

    /**
     * Only entries that upsertLocalMessage added with this clientMessageId can match, and every
     * match is flagged as Failed.
     */
    fun markLocalMessageFailed(threadId: String, clientMessageId: String) {
        updateMessages(threadId) { message ->
            if (message.clientMessageId != clientMessageId) {
                message
            } else {
                message.copy(localStatus = ChatLocalMessageStatus.Failed)
            }
        }
    }

    fun bindLocalMessageResult(
        threadId: String,
        clientMessageId: String,
        result: ChatMessageWriteResult,
    ) {
        val currentMessages = _state.value.messagesByThreadId[threadId].orEmpty()
        // Without a local entry for this clientMessageId nothing is removed, and the rewrite below
        // matches nothing.
        if (currentMessages.any { it.clientMessageId == clientMessageId }) {
            // A copy that already carries this server id is replaced by the local message.
            _state.value = _state.value.copy(
                messagesByThreadId = _state.value.messagesByThreadId + (
                    threadId to currentMessages.filterNot { it.messageId == result.messageId && it.clientMessageId != clientMessageId }
                    ),
            )
        }
        // Runs after the removal so that only one entry carries result.messageId. It swaps in the
        // server id, room and timestamp and marks the message Synced.
        updateMessages(threadId) { message ->
            if (message.clientMessageId != clientMessageId) {
                message
            } else {
                message.copy(
                    messageId = result.messageId,
                    roomId = result.roomId,
                    createdAt = result.createdAt,
                    localStatus = ChatLocalMessageStatus.Synced,
                )
            }
        }
    }

    /**
     * Kinds not listed here are ignored without error.
     */
    fun applyRealtimeEvent(envelope: ChatEventEnvelope) {
        when (envelope.kind) {
            "thread.new" -> applyThreadNew(envelope)
            "message.new" -> applyMessageNew(envelope)
            "message.edited" -> applyMessageEdited(envelope)
            "message.deleted" -> applyMessageDeleted(envelope)
            "message.read" -> applyMessageRead(envelope)
            "thread.read" -> applyThreadRead(envelope)
            "typing" -> applyTyping(envelope)
            "presence" -> applyPresence(envelope)
        }
    }

    private fun applyMessageNew(envelope: ChatEventEnvelope) {
        val body = envelope.messageNewBody() ?: return
        // Uses the envelope's thread id, otherwise the loaded thread whose room matches roomId. If
        // neither resolves, the event is dropped before anything is written.
        val threadId = envelope.threadId ?: threadIdForRoom(envelope.roomId) ?: return
        // The item id is recipientId when present, otherwise the server messageId.
        val message = ChatThreadMessageItem(
            id = envelope.recipientId ?: body.messageId,
            messageId = body.messageId,
            roomId = envelope.roomId.orEmpty(),
            authorType = envelope.authorType.toAuthorType(),
            authorRole = envelope.authorRole,
            authorId = envelope.platformUserId.orEmpty(),
            authorName = envelope.authorName,
            authorAvatar = envelope.authorAvatar,
            authorAppId = envelope.appId,
            authorScope = envelope.appScope,
            payload = body.payload,
            quoteMessageId = body.quoteMessageId,
            quoteSnapshot = body.quoteSnapshot,
            createdAt = body.createdAt,
        )
        // These are two separate writes, so collectors may see the new message before the thread's
        // unread count and preview change.
        upsertLocalMessage(threadId, message)
        upsertThreadLatest(envelope, body)
    }

    private fun applyMessageEdited(envelope: ChatEventEnvelope) {
        val body = envelope.messageEditedBody() ?: return
        val threadId = envelope.threadId ?: threadIdForRoom(envelope.roomId) ?: return
        // Matches on the server messageId only; an unknown id changes nothing.
        updateMessages(threadId) { message ->
            if (message.messageId != body.messageId) {
                message
            } else {
                message.copy(
                    payload = body.payload,
                    editedAt = body.editedAt,
                )
            }
        }
    }

    private fun applyMessageDeleted(envelope: ChatEventEnvelope) {
        val body = envelope.messageDeletedBody() ?: return
        val threadId = envelope.threadId ?: threadIdForRoom(envelope.roomId) ?: return
        // Deletion keeps the message in place and only sets deletedAt, so the list's length and
        // order do not change.
        updateMessages(threadId) { message ->
            if (message.messageId != body.messageId) {
                message
            } else {
                message.copy(deletedAt = body.deletedAt)
            }
        }
    }

    private fun applyMessageRead(envelope: ChatEventEnvelope) {
        val body = envelope.messageReadBody() ?: return
        val threadId = envelope.threadId ?: threadIdForRoom(envelope.roomId) ?: return
        val currentMessages = _state.value.messagesByThreadId[threadId].orEmpty()
        // The marker may name either a server id or a client id. Since the list is oldest first,
        // everything up to that index counts as read.
        val targetIndex = currentMessages.indexOfFirst { it.messageId == body.upToMessageId || it.clientMessageId == body.upToMessageId }
        if (targetIndex < 0) return
        _state.value = _state.value.copy(
            messagesByThreadId = _state.value.messagesByThreadId + (
                threadId to currentMessages.mapIndexed { index, message ->
                    if (index > targetIndex || message.authorId == envelope.platformUserId) {
                        message
                    } else {
                        message.copy(
                            readAt = message.readAt ?: body.readAt,
                            readByCount = message.readByCount.coerceAtLeast(1),
                        )
                    }
                }
                ),
        )
    }

    private fun applyThreadRead(envelope: ChatEventEnvelope) {
        val body = envelope.threadReadBody() ?: return
        // Unlike message events there is no room lookup here, so an event without a thread id is
        // ignored.
        val threadId = envelope.threadId ?: return
        _state.value = _state.value.copy(
            threads = _state.value.threads.map { thread ->
                if (thread.id != threadId) {
                    thread
                } else {
                    thread.copy(
                        unreadCount = 0,
                        unreadMentionCount = 0,
                        lastReadMessageId = body.upToMessageId,
                    )
                }
            },
        )
    }

    private fun applyThreadNew(envelope: ChatEventEnvelope) {
        val body = envelope.threadNewBody() ?: return
        // Goes through appendThreads, so a thread that is already listed is not refreshed by this
        // event.
        appendThreads(listOf(body.thread))
    }

    private fun applyTyping(envelope: ChatEventEnvelope) {
        val body = envelope.typingBody() ?: return
        val roomId = envelope.roomId ?: return
        val userId = envelope.platformUserId ?: return
        val typingUsers = _state.value.typingByRoomId[roomId].orEmpty()
        // Only an explicit true stops typing. Null or false moves the user to the end of the
        // room's list with fresh name and avatar, and a list that becomes empty stays in the map.
        val updatedUsers = if (body.stopped == true) {
            typingUsers.filterNot { it.platformUserId == userId }
        } else {
            typingUsers.filterNot { it.platformUserId == userId } + ChatTypingUser(
                platformUserId = userId,
                appId = envelope.appId?.name,
                appScope = envelope.appScope,
                authorName = envelope.authorName,
                authorAvatar = envelope.authorAvatar,
            )
        }
        _state.value = _state.value.copy(
            typingByRoomId = _state.value.typingByRoomId + (roomId to updatedUsers),
        )
    }

    private fun applyPresence(envelope: ChatEventEnvelope) {
        // Overwrites the user's presence string; entries are never removed here.
        val body = envelope.presenceBody() ?: return
        val userId = envelope.platformUserId ?: return
        _state.value = _state.value.copy(
            presenceByUserId = _state.value.presenceByUserId + (userId to body.state),
        )
    }

    /**
     * Adds one unread per new message, and one mention only when mentioned is true. It also sets
     * the latest message and activity time, then re-sorts the list; a thread that is not listed is
     * not added.
     */
    private fun upsertThreadLatest(
        envelope: ChatEventEnvelope,
        body: ChatMessageNewBody,
    ) {
        val threadId = envelope.threadId ?: threadIdForRoom(envelope.roomId) ?: return
        _state.value = _state.value.copy(
            threads = sortThreads(
                _state.value.threads.map { thread ->
                    if (thread.id != threadId) {
                        thread
                    } else {
                        thread.copy(
                            unreadCount = thread.unreadCount + 1,
                            unreadMentionCount = thread.unreadMentionCount + if (envelope.mentioned == true) 1 else 0,
                            latestActivityAt = body.createdAt,
                            latestMessage = ChatThreadListLatestMessage(
                                messageId = body.messageId,
                                authorType = envelope.authorType.toAuthorType(),
                                authorRole = envelope.authorRole,
                                authorId = envelope.platformUserId.orEmpty(),
                                authorName = envelope.authorName,
                                authorAvatar = envelope.authorAvatar,
                                payload = body.payload,
                                preview = body.payload.summary.orEmpty(),
                                createdAt = body.createdAt,
                            ),
                        )
                    }
                },
            ),
        )
    }

    /**
     * The thread's key is always written, so a thread with no messages ends up with an empty list.
     */
    private fun updateMessages(
        threadId: String,
        transform: (ChatThreadMessageItem) -> ChatThreadMessageItem,
    ) {
        val currentMessages = _state.value.messagesByThreadId[threadId].orEmpty()
        _state.value = _state.value.copy(
            messagesByThreadId = _state.value.messagesByThreadId + (threadId to currentMessages.map(transform)),
        )
    }

    /**
     * Searches only the threads already in state and returns the first whose room id matches.
     */
    private fun threadIdForRoom(roomId: String?): String? =
        _state.value.threads.firstOrNull { it.room.id == roomId }?.id

    /**
     * Higher pinnedAt comes first, then later latestActivityAt. sortedWith is stable, so threads
     * that tie on both keep their prior order.
     */
    private fun sortThreads(threads: List<ChatThreadListItem>): List<ChatThreadListItem> =
        threads.sortedWith(
            compareByDescending<ChatThreadListItem> { it.pinnedAt }
                .thenByDescending { it.latestActivityAt },
        )
}
