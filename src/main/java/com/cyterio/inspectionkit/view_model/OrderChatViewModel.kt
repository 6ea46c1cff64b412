/*
 * Drives the order chat entry points: it loads contacts, opens an order's existing room or
 * switches to member picking when there is none, opens private chats, and creates order groups.
 * All of these call ChatRepository inside viewModelScope. Each step writes into one
 * OrderChatUiState flow by copying the current value: flags such as loading and
 * openingConversation are raised at the start, then cleared on success or failure, and
 * errorMessage is set on failure. Navigation stays with the caller, through callbacks that receive
 * the resulting MessageCenterItem or are told to show the member picker. The extension functions
 * at the bottom turn repository results into the UI item types.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.network.chat.OrderChatRoomMemberInputRequest
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.model.chat.ChatRoomDetail
import com.cyterio.inspectionkit.model.chat.ChatRoomType
import com.cyterio.inspectionkit.model.chat.OrderInvolvedMember
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.chat.chatValue

/**
 * The repository defaults to a new ChatRepository, so a caller may supply a different one.
 */
class OrderChatViewModel(
    private val repository: ChatRepository = ChatRepository()
) : ViewModel() {
    /**
     * This is the only mutable state here. Every update replaces the whole state with a copy of
     * the current value, and it is exposed read-only as uiState.
     */
    private val _uiState = MutableStateFlow(OrderChatUiState())
    val uiState: StateFlow<OrderChatUiState> = _uiState.asStateFlow()

    fun loadContacts(force: Boolean = false) {
        // Without force, already loaded contacts prevent a reload. An empty list still counts as
        // not loaded, so the next call fetches again.
        if (!force && _uiState.value.contacts.isNotEmpty()) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            // On failure the previous contacts stay in place and only errorMessage is set. A fixed
            // text is used when the exception carries no message.
            runCatching { repository.listContacts() }
                .onSuccess { contacts ->
                    _uiState.value = _uiState.value.copy(
                        contacts = contacts.map { it.toMessageContactItem() },
                        loading = false
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        loading = false,
                        errorMessage = error.message ?: "联系人加载失败"
                    )
                }
        }
    }

    fun startOrderConversation(
        task: TaskInfo,
        onOpenConversation: (MessageCenterItem) -> Unit,
        onShowPickMembers: () -> Unit
    ) {
        // The call is ignored while another open or create request has openingConversation set.
        if (_uiState.value.openingConversation) return
        // A null or blank order number is rejected with an error before any network call, and
        // loading is left unchanged.
        val orderNo = task.orderNo?.takeIf { it.isNotBlank() }
        if (orderNo == null) {
            _uiState.value = _uiState.value.copy(errorMessage = "缺少工单号，无法打开内部交流群")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                loading = true,
                openingConversation = true,
                errorMessage = null
            )
            runCatching {
                // A non-null room id means the order already has a room, which is resolved and
                // opened. A null id leads to the member-picking branch.
                val roomId = repository.resolveOrderRoom(orderNo)
                if (roomId != null) {
                    val resolved = repository.resolveRoom(roomId)
                    // The room detail is optional: its failure becomes null and only loses
                    // memberCount. A failure in resolveRoom, by contrast, fails the whole start.
                    val detail = runCatching { repository.getRoom(roomId) }.getOrNull()
                    OrderChatStartResult.Open(
                        resolved.toOrderGroupMessageCenterItem(
                            task = task,
                            detail = detail,
                            roomId = roomId
                        )
                    )
                } else {
                    // The cached memberId is a string. If it is missing or not numeric, this is
                    // null and no member is excluded as the current user.
                    val currentUserId = UserCache.cache.user?.memberId?.toIntOrNull()
                    // Suggested members with non-positive ids and the current user are dropped.
                    val suggestedMembers = repository.listOrderSuggestedMembers(orderNo)
                        .filter { it.memberId > 0 && it.memberId != currentUserId }
                    // Contacts are fetched fresh here even if some are already loaded. In the Pick
                    // branch they replace the contacts held in state.
                    val contacts = repository.listContacts().map { it.toMessageContactItem() }
                    OrderChatStartResult.Pick(
                        contacts = contacts,
                        suggestedMembers = suggestedMembers.map { it.toMessageContactItem() }
                    )
                }
            }.onSuccess { result ->
                when (result) {
                    is OrderChatStartResult.Open -> {
                        // The flags are cleared before the callback runs, so the opened screen
                        // never sees a pending state.
                        _uiState.value = _uiState.value.copy(
                            loading = false,
                            openingConversation = false
                        )
                        onOpenConversation(result.thread)
                    }
                    is OrderChatStartResult.Pick -> {
                        _uiState.value = _uiState.value.copy(
                            contacts = result.contacts,
                            suggestedMembers = result.suggestedMembers,
                            loading = false,
                            openingConversation = false
                        )
                        onShowPickMembers()
                    }
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    openingConversation = false,
                    errorMessage = error.message ?: "内部交流群打开失败"
                )
            }
        }
    }

    fun openPrivateChat(
        memberId: Int,
        fallbackName: String,
        onOpenConversation: (MessageCenterItem) -> Unit
    ) {
        // Non-positive ids are rejected up front. Unlike the group paths, this method neither
        // checks openingConversation nor sets loading.
        if (memberId <= 0) {
            _uiState.value = _uiState.value.copy(errorMessage = "联系人信息不完整，无法发起聊天")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(openingConversation = true, errorMessage = null)
            runCatching { repository.resolveMember(memberId) }
                .onSuccess { resolved ->
                    val contact = _uiState.value.contacts.firstOrNull { it.memberId == memberId }
                    onOpenConversation(resolved.toPrivateMessageCenterItem(memberId, fallbackName, contact))
                    _uiState.value = _uiState.value.copy(openingConversation = false)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        openingConversation = false,
                        errorMessage = error.message ?: "私聊创建失败"
                    )
                }
        }
    }

    fun createOrderGroup(
        task: TaskInfo,
        members: List<MessageContactItem>,
        onOpened: (MessageCenterItem) -> Unit
    ) {
        if (_uiState.value.openingConversation) return
        val orderNo = task.orderNo?.takeIf { it.isNotBlank() }
        if (orderNo == null) {
            _uiState.value = _uiState.value.copy(errorMessage = "缺少工单号，无法创建内部交流群")
            return
        }
        val currentUserId = UserCache.cache.user?.memberId?.toIntOrNull()
        // Invalid ids and the current user are removed, duplicates are collapsed, and each member
        // becomes an org-member request. For example, ids [0, 5, 7, 5] with current user 7 yield a
        // single request for 5.
        val requestMembers = members
            .filter { it.memberId > 0 && it.memberId != currentUserId }
            .distinctBy { it.memberId }
            .map { OrderChatRoomMemberInputRequest.orgMember(it.memberId) }
        // Selecting only oneself or only invalid members produces an error and no request.
        if (requestMembers.isEmpty()) {
            _uiState.value = _uiState.value.copy(errorMessage = "请选择至少一位群成员")
            return
        }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(openingConversation = true, errorMessage = null)
            runCatching {
                val created = repository.createOrderGroupChatRoom(orderNo, requestMembers)
                // A blank roomId is turned into an exception, so onFailure reports it with this
                // message.
                val roomId = created.roomId.ifBlank {
                    throw IllegalStateException("创建内部交流群失败：接口返回缺少 roomId")
                }
                val resolved = repository.resolveRoom(roomId)
                val detail = runCatching { repository.getRoom(roomId) }.getOrNull()
                // The Triple carries all three values out of runCatching, and they are
                // destructured in onSuccess.
                Triple(resolved, detail, roomId)
            }.onSuccess { (resolved, detail, roomId) ->
                onOpened(
                    resolved.toOrderGroupMessageCenterItem(
                        task = task,
                        detail = detail,
                        roomId = roomId
                    )
                )
                _uiState.value = _uiState.value.copy(openingConversation = false)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    openingConversation = false,
                    errorMessage = error.message ?: "内部交流群创建失败"
                )
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}

/**
 * platformUserId is derived from the id, for example 12 becomes "org-member-12". The title prefers
 * a non-blank jobTitle, then the role text, then a fixed default when no roles remain. For
 * example, a null jobTitle with role "tech, quoter" gives "技师、报价员".
 */
private fun OrderInvolvedMember.toMessageContactItem(): MessageContactItem = MessageContactItem(
    memberId = memberId,
    platformUserId = "org-member-$memberId",
    name = name,
    title = jobTitle?.takeIf { it.isNotBlank() } ?: role.toRoleText().ifBlank { "相关成员" },
    avatarUrl = avatarUrl,
    avatarText = name.take(1)
)

internal fun ResolveChatThreadResult.toPrivateMessageCenterItem(
    memberId: Int,
    fallbackName: String,
    contact: MessageContactItem?
): MessageCenterItem {
    // peer is read once into a local, so every fallback below checks the same value.
    val resolvedPeer = peer
    // The display name is taken from the resolved peer first, then the local contact, then the
    // caller's fallbackName.
    val displayName = resolvedPeer?.name ?: contact?.name ?: fallbackName
    // Without a thread, threadId becomes "bare-private-<memberId>" and roomId is an empty string.
    return MessageCenterItem(
        threadId = thread?.threadId ?: "bare-private-$memberId",
        roomId = thread?.roomId ?: "",
        kind = MessageThreadKind.Private,
        title = displayName,
        subtitle = "",
        avatarText = displayName.take(1),
        avatarUrl = resolvedPeer?.avatar?.takeIf { it.isNotBlank() } ?: contact?.avatarUrl,
        timeText = "刚刚",
        peerMemberId = memberId,
        peerPlatformUserId = resolvedPeer?.platformUserId ?: contact?.platformUserId,
        peerAppId = resolvedPeer?.appId?.chatValue() ?: contact?.appId,
        peerAppScope = resolvedPeer?.appScope ?: contact?.appScope
    )
}

internal fun ResolveChatThreadResult.toOrderGroupMessageCenterItem(
    task: TaskInfo,
    detail: ChatRoomDetail?,
    roomId: String
): MessageCenterItem {
    val resolvedThread = thread
    // memberCount is null when the detail could not be loaded or when no active member remains,
    // because zero is mapped to null.
    return MessageCenterItem(
        threadId = resolvedThread?.threadId.orEmpty(),
        roomId = resolvedThread?.roomId?.takeIf { it.isNotBlank() } ?: roomId,
        kind = if (resolvedThread?.roomType == ChatRoomType.Group) {
            MessageThreadKind.InternalOrderGroup
        } else {
            MessageThreadKind.CustomerGroup
        },
        title = "[${task.licensePlateNo?.takeIf { it.isNotBlank() } ?: task.orderNo.orEmpty()}] 内部交流群",
        subtitle = listOfNotNull(task.customerName, task.licensePlateNo).joinToString(" "),
        avatarText = "群",
        avatarUrl = task.vehicleBrandLogo,
        timeText = "刚刚",
        // Only members who have not left the room are counted
        memberCount = detail?.members?.count { it.leftAt == null }?.takeIf { it > 0 }
    )
}

private fun String.toRoleText(): String {
    // Blank input gives an empty string, so the caller falls back to its default title.
    if (isBlank()) return ""
    // Role codes are split on commas, trimmed, and blank entries are dropped. Known codes are
    // translated, unknown codes pass through unchanged, and the results are joined with "、".
    return split(",")
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .map {
            when (it) {
                "service_agent" -> "服务顾问"
                "quoter" -> "报价员"
                "tech" -> "技师"
                "admin" -> "管理员"
                "financial" -> "财务"
                "agent_manager" -> "顾问主管"
                "manager" -> "店长"
                "quality_inspector" -> "质检员"
                else -> it
            }
        }
        .joinToString("、")
}
