package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.network.chat.ChatRealtimeUpdate
import com.cyterio.inspectionkit.network.chat.ChatRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.model.chat.ChatContact
import com.cyterio.inspectionkit.model.chat.ChatOrderRoomSnapshot
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.model.chat.ChatRoomType
import com.cyterio.inspectionkit.model.chat.ChatThreadListItem
import com.cyterio.inspectionkit.model.chat.ChatThreadListLatestMessage
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.chat.chatValue
import com.cyterio.inspectionkit.network.chat.ChatEventEnvelope
import com.cyterio.inspectionkit.utils.UserCache

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

private const val THREAD_REFRESH_MERGE_MILLIS = 500L

private val MESSAGE_CENTER_TIME_FORMATTER =
    DateTimeFormatter.ofPattern("HH:mm")

private val MESSAGE_CENTER_DATE_FORMATTER =
    DateTimeFormatter.ofPattern("M/d")

private val MESSAGE_CENTER_YEAR_DATE_FORMATTER =
    DateTimeFormatter.ofPattern("yyyy/M/d")

private val MESSAGE_CENTER_LOCAL_DATE_TIME_FORMATTERS = listOf(
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
)

internal fun ChatContact.toMessageContactItem(): MessageContactItem {
    return MessageContactItem(
        memberId = memberId,
        platformUserId = platformUserId,
        name = name,
        title = jobTitle ?: "同事",
        avatarUrl = avatar,
        mobile = mobile,
        avatarText = name.take(1),
        appId = appId?.chatValue(),
        appScope = appScope,
    )
}

internal fun ResolveChatThreadResult.toPrivateMessageCenterItem(contact: MessageContactItem): MessageCenterItem {
    val resolvedThread = thread
    val resolvedPeer = peer
    return MessageCenterItem(
        threadId = resolvedThread?.threadId ?: "bare-private-${contact.memberId}",
        roomId = resolvedThread?.roomId.orEmpty(),
        kind = MessageThreadKind.Private,
        title = resolvedPeer?.name ?: contact.name,
        hasCustomTitle = false,
        subtitle = "",
        orderMeta = null,
        extra = null,
        avatarText = (resolvedPeer?.name ?: contact.name).take(1),
        avatarUrl = resolvedPeer?.avatar?.takeIf { it.isNotBlank() } ?: contact.avatarUrl,
        timeText = "刚刚",
        latestMessageId = null,
        latestActivityAtMillis = System.currentTimeMillis(),
        statusText = null,
        muted = false,
        pinned = false,
        unreadCount = 0,
        peerMemberId = contact.memberId,
        peerPlatformUserId = resolvedPeer?.platformUserId ?: contact.platformUserId,
        peerAppId = resolvedPeer?.appId?.chatValue() ?: contact.appId,
        peerAppScope = resolvedPeer?.appScope ?: contact.appScope,
    )
}

internal fun MessageContactItem.toBarePrivateThread(): MessageCenterItem {
    return MessageCenterItem(
        threadId = "bare-private-$memberId",
        roomId = "",
        kind = MessageThreadKind.Private,
        title = name,
        hasCustomTitle = false,
        subtitle = "",
        orderMeta = null,
        extra = null,
        avatarText = avatarText.takeIf { it.isNotBlank() } ?: name.take(1),
        avatarUrl = avatarUrl,
        timeText = "刚刚",
        latestMessageId = null,
        latestActivityAtMillis = System.currentTimeMillis(),
        statusText = null,
        muted = false,
        pinned = false,
        unreadCount = 0,
        peerMemberId = memberId,
        peerPlatformUserId = platformUserId,
        peerAppId = appId,
        peerAppScope = appScope,
    )
}

internal fun ChatThreadListItem.toMessageCenterItem(): MessageCenterItem {
    val roomSnapshot = room
    val isGroup = roomSnapshot.type == ChatRoomType.Group
    // Any positive pinnedAt marks the thread as pinned.
    val isPinned = pinnedAt > 0L
    val kind = when {
        // A group counts as an internal order group only when it carries a non-blank orderNo.
        // Every other group is a customer group.
        isGroup && !roomSnapshot.orderNo.isNullOrBlank() -> MessageThreadKind.InternalOrderGroup
        isGroup -> MessageThreadKind.CustomerGroup
        else -> MessageThreadKind.Private
    }
    val threadName = when (kind) {
        MessageThreadKind.InternalOrderGroup -> {
            val number = roomSnapshot.licensePlateNo?.takeIf { it.isNotBlank() }
                ?: roomSnapshot.orderNo?.takeIf { it.isNotBlank() }
                ?: roomSnapshot.orderSnapshot?.orderNo?.takeIf { it.isNotBlank() }
                ?: "工单"
            "[$number] 内部交流群"
        }
        MessageThreadKind.CustomerGroup ->
            roomSnapshot.title ?: roomSnapshot.defaultTitle ?: "客户群聊"
        MessageThreadKind.Private -> {
            peer?.name ?: roomSnapshot.title ?: "私聊"
        }
    }
    val latest = latestMessage
    // Stays empty when preview is null. A blank preview is rebuilt from the payload.
    val latestLine = latest?.preview?.let { preview ->
        val text = preview.ifBlank { latest.payload.chatPreview() }
        text.withLatestAuthor(latest, kind)
    }.orEmpty()
    return MessageCenterItem(
        threadId = id,
        roomId = roomSnapshot.id,
        kind = kind,
        title = threadName,
        hasCustomTitle = kind == MessageThreadKind.CustomerGroup && !roomSnapshot.title.isNullOrBlank(),
        subtitle = if (kind == MessageThreadKind.InternalOrderGroup) {
            buildOrderSubtitle()
        } else {
            latestLine
        },
        orderMeta = if (kind == MessageThreadKind.InternalOrderGroup) {
            roomSnapshot.orderSnapshot?.buildMetaLine()
        } else {
            null
        },
        extra = latestLine.takeIf { kind == MessageThreadKind.InternalOrderGroup },
        avatarText = when (kind) {
            MessageThreadKind.InternalOrderGroup,
            MessageThreadKind.CustomerGroup -> "群"
            MessageThreadKind.Private -> threadName.take(1)
        },
        avatarUrl = if (kind == MessageThreadKind.InternalOrderGroup) {
            roomSnapshot.orderSnapshot?.vehicleBrandLogo
                ?: roomSnapshot.avatarUrl
        } else {
            peer?.avatarUrl ?: roomSnapshot.avatarUrl
        },
        timeText = latest?.createdAt?.toRelativeTime() ?: latestActivityAt.toRelativeTime(),
        latestMessageId = latest?.messageId,
        latestActivityAtMillis = latestActivityAt.toMessageCenterSortMillis()
            .takeIf { it != Long.MIN_VALUE }
            ?: (latest?.createdAt.orEmpty()).toMessageCenterSortMillis(),
        statusText = if (kind == MessageThreadKind.InternalOrderGroup) {
            roomSnapshot.orderSnapshot?.status?.toOrderStatusText() ?: "进行中"
        } else {
            null
        },
        muted = mutedAt != null,
        pinned = isPinned,
        unreadCount = unreadCount,
        memberCount = roomSnapshot.memberCount?.takeIf {
            kind != MessageThreadKind.Private && it > 0
        },
        peerPlatformUserId = peer?.platformUserId,
        peerAppId = peer?.appId?.chatValue(),
        peerAppScope = peer?.appScope,
    )
}

private fun ChatThreadListItem.buildOrderSubtitle(): String {
    // A non-blank snapshot subtitle wins outright. The plain room fields are used only when it is
    // missing or blank.
    room.orderSnapshot?.buildSubtitle()?.takeIf { it.isNotBlank() }?.let { return it }
    // The plate is preferred over the VIN whenever it is non-null, even if blank.
    val vehicleText = listOfNotNull(room.licensePlateNo, room.vin).firstOrNull()
    return listOfNotNull(room.customerName, vehicleText)
        .joinToString(" ")
        .ifBlank { room.defaultTitle ?: room.title.orEmpty() }
}

private fun String.withLatestAuthor(
    latest: ChatThreadListLatestMessage?,
    kind: MessageThreadKind,
): String {
    // Private threads have one peer, so the author is never prefixed.
    if (kind == MessageThreadKind.Private) return this
    val author = latest?.authorName?.takeIf { it.isNotBlank() } ?: return this
    // Skips the prefix when the preview already begins with "author:", so it is never doubled.
    if (isBlank() || startsWith("$author:")) return this
    return "$author: $this"
}

internal fun ChatPayload.chatPreview(): String {
    return when (this) {
        is ChatPayload.Text -> text
        is ChatPayload.Markdown -> markdown
        is ChatPayload.Audio -> "[语音] ${durationMs / 1000}\""
        is ChatPayload.Media -> if (kind == "video") "[视频]" else "[图片]"
        is ChatPayload.Medias -> "[图片]"
        is ChatPayload.File -> filename.ifBlank { "[文件]" }
        is ChatPayload.TaskCard -> summary ?: "[订单]"
        is ChatPayload.ContactCard -> "[联系人] $name"
        is ChatPayload.ExtendedJson -> summary ?: "[消息]"
        is ChatPayload.Notification -> summary ?: "[通知]"
        is ChatPayload.Unknown -> summary ?: "[$type]"
        ChatPayload.Empty -> ""
    }
}

private fun ChatOrderRoomSnapshot.buildSubtitle(): String {
    val vehicleName = vehicleName?.takeIf { it.isNotBlank() }
        ?: vehicleModel?.takeIf { it.isNotBlank() }
        ?: vehicleBrandName?.takeIf { it.isNotBlank() }
    val customerNameText = customerName?.takeIf { it.isNotBlank() }
    return listOfNotNull(vehicleName, customerNameText).joinToString(" · ")
}

private fun ChatOrderRoomSnapshot.buildMetaLine(): String? {
    val agent = serviceAgentName
        ?.takeIf { it.isNotBlank() }
        ?.let { "顾问 $it" }
    val mileageText = mileage
        ?.takeIf { it > 0L }
        ?.let { "${it}公里" }
    val durationText = orderDate?.toInShopDurationText()
        ?.let { "在厂 $it" }

    return listOfNotNull(agent, mileageText, durationText)
        .joinToString(" · ")
        .ifBlank { null }
}

private fun String.toInShopDurationText(): String? {
    if (isBlank()) return null
    // A start string without an offset fails to parse, so the duration is dropped from the meta
    // line.
    return runCatching {
        val startedAt = OffsetDateTime.parse(this)
        val duration = Duration.between(startedAt.toInstant(), OffsetDateTime.now(ZoneId.systemDefault()).toInstant())
        // A start time in the future gives "0时" rather than a negative value. For example, 50
        // hours gives "2天2时".
        val totalHours = duration.toHours().coerceAtLeast(0L)
        val days = totalHours / 24L
        val hours = totalHours % 24L
        if (days > 0L) "${days}天${hours}时" else "${hours}时"
    }.getOrNull()
}

private fun String.toOrderStatusText(): String {
    // Matching ignores case. Any unknown status reads as in progress.
    return when (lowercase()) {
        "pending" -> "待处理"
        "completed", "finished", "done" -> "已完成"
        "canceled", "cancelled" -> "已取消"
        "in_progress", "inprogress", "progress" -> "进行中"
        else -> "进行中"
    }
}

internal fun currentUserDisplayName(): String {
    val user = UserCache.cache.user
    return user?.name?.takeIf { it.isNotBlank() }
        ?: user?.userName?.takeIf { it.isNotBlank() }
        ?: user?.username?.takeIf { it.isNotBlank() }
        ?: "用户"
}

internal fun ChatEventEnvelope.isAuthoredByCurrentUser(): Boolean {
    val user = UserCache.cache.user
    val currentMemberIdValue = user?.memberId
    val currentUserIdValue = user?.userId?.toString()
    val currentNameValue = user?.name
    // The member id or the user id may match platformUserId. Blank ids never match, and as a last
    // resort the display name is compared with authorName.
    return listOf(currentMemberIdValue, currentUserIdValue).any {
        !it.isNullOrBlank() && it == platformUserId
    } || (!currentNameValue.isNullOrBlank() && currentNameValue == authorName)
}

internal fun String.toRelativeTime(): String {
    val messageDateTime = toMessageCenterLocalDateTimeOrNull()
        ?: return replace("T", " ").substringBefore(".")
    val messageDate = messageDateTime.toLocalDate()
    val today = LocalDate.now()

    return when {
        messageDate == today -> messageDateTime.format(MESSAGE_CENTER_TIME_FORMATTER)
        messageDate == today.minusDays(1) -> "昨天"
        // Today and yesterday are caught above, so this branch covers dates two to six days back
        // and shows a weekday name.
        messageDate.isAfter(today.minusDays(7)) -> messageDate.dayOfWeek.toChineseWeekday()
        messageDate.year == today.year -> messageDateTime.format(MESSAGE_CENTER_DATE_FORMATTER)
        else -> messageDateTime.format(MESSAGE_CENTER_YEAR_DATE_FORMATTER)
    }
}

// Tries offset, zoned, local patterns, ISO local date-time and finally a bare date.
private fun String.toMessageCenterLocalDateTimeOrNull(): LocalDateTime? {
    val value = trim().takeIf { it.isNotBlank() } ?: return null
    // Offset and zoned parsers need ISO 'T', so only the first space is swapped, as in "yyyy-MM-dd
    // HH:mm:ss+08:00". The pattern formatters below still get the untouched value because they
    // expect the space.
    val normalized = value.replaceFirst(' ', 'T')
    return runCatching {
        // Offset and zoned times are shifted to the device zone before the zone is dropped.
        // Pattern and bare-date forms are taken as already local.
        OffsetDateTime.parse(normalized)
            .atZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
    }.getOrNull()
        ?: runCatching {
            ZonedDateTime.parse(normalized)
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        }.getOrNull()
        ?: MESSAGE_CENTER_LOCAL_DATE_TIME_FORMATTERS
            .firstNotNullOfOrNull { formatter ->
                runCatching { LocalDateTime.parse(value, formatter) }.getOrNull()
            }
        ?: runCatching { LocalDateTime.parse(normalized) }.getOrNull()
        ?: runCatching { LocalDate.parse(value).atStartOfDay() }.getOrNull()
}

/**
 * Unparseable or blank input maps to Long.MIN_VALUE, so it sorts after every real time in the
 * descending sort.
 */
internal fun String.toMessageCenterSortMillis(): Long =
    toMessageCenterLocalDateTimeOrNull()
        ?.atZone(ZoneId.systemDefault())
        ?.toInstant()
        ?.toEpochMilli()
        ?: Long.MIN_VALUE

private fun DayOfWeek.toChineseWeekday(): String =
    when (this) {
        DayOfWeek.MONDAY -> "星期一"
        DayOfWeek.TUESDAY -> "星期二"
        DayOfWeek.WEDNESDAY -> "星期三"
        DayOfWeek.THURSDAY -> "星期四"
        DayOfWeek.FRIDAY -> "星期五"
        DayOfWeek.SATURDAY -> "星期六"
        DayOfWeek.SUNDAY -> "星期日"
    }

internal fun List<MessageCenterItem>.sortedForCenter(): List<MessageCenterItem> {
    return sortMessageCenterItems(this)
}

/**
 * Pinned threads come first because true sorts above false when descending. Then newest activity
 * comes first, and threadId breaks ties so equal times keep a fixed order.
 */
fun sortMessageCenterItems(items: List<MessageCenterItem>): List<MessageCenterItem> =
    items.sortedWith(
        compareByDescending<MessageCenterItem> { it.pinned }
            .thenByDescending { it.latestActivityAtMillis }
            .thenByDescending { it.threadId },
    )

internal fun List<MessageContactItem>.filterByContactSearch(search: String): List<MessageContactItem> {
    val keyword = search.trim()
    // A blank or whitespace-only search returns the list unfiltered.
    if (keyword.isEmpty()) return this
    return filter {
        it.name.contains(keyword, ignoreCase = true) ||
            it.title.contains(keyword, ignoreCase = true)
    }
}

/**
 * The message center's team-chat side: the chat thread list (pinned first, newest activity next),
 * the contacts for a new private chat, and read state. While the surface is active, socket events
 * about messages and threads reload the list, several events within [THREAD_REFRESH_MERGE_MILLIS]
 * as one reload.
 */
class MessageCenterViewModel(
    private val repository: ChatRepository = ChatRepository(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(MessageCenterUiState(loginName = currentUserDisplayName()))
    val uiState: StateFlow<MessageCenterUiState> = _uiState.asStateFlow()

    private var nextCursor: String? = null
    private var surfaceActive = false
    private var mergedRefresh: Job? = null

    init {
        viewModelScope.launch {
            repository.realtimeUpdates.collect { update ->
                if (!surfaceActive || update !is ChatRealtimeUpdate.Event) return@collect
                val kind = update.envelope.kind
                if (kind.startsWith("message.") || kind.startsWith("thread.")) {
                    mergedRefresh?.cancel()
                    mergedRefresh = launch {
                        delay(THREAD_REFRESH_MERGE_MILLIS)
                        refresh(false)
                    }
                }
            }
        }
    }

    fun selectTab(tab: MessageCenterTab) {
        _uiState.update { it.copy(activeTab = tab) }
    }

    /** Reloads the first page; [initialize] shows the full loading state, otherwise it refreshes quietly. */
    fun refresh(initialize: Boolean = true) {
        _uiState.update { it.copy(loading = initialize && it.chatItems.isEmpty(), refreshing = !initialize, errorMessage = null) }
        viewModelScope.launch {
            runCatching { repository.listThreads() }
                .onSuccess { result ->
                    nextCursor = result.nextCursor
                    _uiState.update {
                        it.copy(
                            loading = false,
                            refreshing = false,
                            hasMore = result.nextCursor != null,
                            chatItems = result.items.map { item -> item.toMessageCenterItem() }.sortedForCenter(),
                        )
                    }
                    MessageCenterUnreadStore.refreshChatDebounced()
                }
                .onFailure { error ->
                    _uiState.update { it.copy(loading = false, refreshing = false, errorMessage = error.message ?: "会话加载失败") }
                }
        }
    }

    fun loadMore() {
        val cursor = nextCursor ?: return
        if (_uiState.value.loadingMore) return
        _uiState.update { it.copy(loadingMore = true) }
        viewModelScope.launch {
            runCatching { repository.listThreads(cursor = cursor) }
                .onSuccess { result ->
                    nextCursor = result.nextCursor
                    _uiState.update {
                        val merged = (it.chatItems + result.items.map { item -> item.toMessageCenterItem() })
                            .distinctBy { item -> item.threadId }
                        it.copy(loadingMore = false, hasMore = result.nextCursor != null, chatItems = merged.sortedForCenter())
                    }
                }
                .onFailure { error -> _uiState.update { it.copy(loadingMore = false, errorMessage = error.message) } }
        }
    }

    fun loadContacts() {
        _uiState.update { it.copy(contactsLoading = true) }
        viewModelScope.launch {
            runCatching { repository.listContacts().map { it.toMessageContactItem() } }
                .onSuccess { contacts ->
                    _uiState.update {
                        it.copy(contactsLoading = false, allContacts = contacts, contacts = contacts.filterByContactSearch(it.contactSearch))
                    }
                }
                .onFailure { error -> _uiState.update { it.copy(contactsLoading = false, errorMessage = error.message) } }
        }
    }

    fun updateContactSearch(search: String) {
        _uiState.update { it.copy(contactSearch = search, contacts = it.allContacts.filterByContactSearch(search)) }
    }

    /** The list is on screen: connect the chat socket and load threads and contacts. */
    fun onSurfaceActive() {
        surfaceActive = true
        repository.connectRealtime()
        refresh(_uiState.value.chatItems.isEmpty())
        loadContacts()
    }

    fun onSurfaceInactive() {
        surfaceActive = false
        mergedRefresh?.cancel()
    }

    fun onConversationMessageSent() {
        refresh(false)
    }

    /** Clears the thread's unread count at once (and the badge by as much) before the conversation reads it. */
    fun markThreadReadOptimistic(item: MessageCenterItem) {
        if (item.unreadCount <= 0) return
        MessageCenterUnreadStore.decrementChat(item.unreadCount)
        _uiState.update { state ->
            state.copy(chatItems = state.chatItems.map { if (it.threadId == item.threadId) it.copy(unreadCount = 0) else it })
        }
    }

    /** Finds (or lets the server open) the private thread with [contact], then hands it to [onSuccess]. */
    fun startPrivateChat(contact: MessageContactItem, onSuccess: (MessageCenterItem) -> Unit, onError: (Throwable) -> Unit) {
        viewModelScope.launch {
            runCatching { repository.resolveMember(contact.memberId) }
                .onSuccess { resolved -> onSuccess(resolved.toPrivateMessageCenterItem(contact)) }
                .onFailure(onError)
        }
    }
}
