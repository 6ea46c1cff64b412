package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.chat.ChatContact
import com.cyterio.inspectionkit.model.chat.ChatRoomDetail
import com.cyterio.inspectionkit.model.chat.ChatRoomType
import com.cyterio.inspectionkit.model.chat.OrderInvolvedMember
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.chat.chatValue

private fun ChatContact.toMessageContactItem(): MessageContactItem = MessageContactItem(
    memberId = memberId,
    platformUserId = platformUserId,
    name = name,
    title = jobTitle ?: "同事",
    avatarUrl = avatar,
    phoneNumber = mobile,
    searchInitial = name.take(1),
    appId = appId?.chatValue(),
    appScope = appScope
)

/**
 * This source has no platform user id, so one is built as "org-member-<memberId>". A blank job
 * title falls back to the role text, then to "相关成员" when no role is given.
 */
private fun OrderInvolvedMember.toMessageContactItem(): MessageContactItem = MessageContactItem(
    memberId = memberId,
    platformUserId = "org-member-$memberId",
    name = name,
    title = jobTitle?.takeIf { it.isNotBlank() } ?: role.toRoleText().ifBlank { "相关成员" },
    avatarUrl = avatarUrl,
    searchInitial = name.take(1)
)

internal fun ResolveChatThreadResult.toPrivateMessageCenterItem(
    memberId: Int,
    fallbackName: String,
    contact: MessageContactItem?
): MessageCenterItem {
    val resolvedPeer = peer
    // Names are chosen in this order: resolved peer, then the contact, then fallbackName. Avatar,
    // platform user id and app fields use the same peer-then-contact order.
    val displayName = resolvedPeer?.name ?: contact?.name ?: fallbackName
    return MessageCenterItem(
        id = thread?.threadId ?: "bare-private-$memberId",
        roomId = thread?.roomId ?: "",
        kind = MessageThreadKind.Private,
        title = displayName,
        lastMessage = "",
        avatarInitial = displayName.take(1),
        avatarUrl = resolvedPeer?.avatar ?: contact?.avatarUrl,
        timeText = "刚刚",
        peerMemberId = memberId,
        platformUserId = resolvedPeer?.platformUserId ?: contact?.platformUserId,
        appId = resolvedPeer?.appId?.chatValue() ?: contact?.appId,
        appScope = resolvedPeer?.appScope ?: contact?.appScope
    )
}

internal fun ResolveChatThreadResult.toOrderGroupMessageCenterItem(
    task: TaskInfo,
    room: ChatRoomDetail?,
    fallbackRoomId: String
): MessageCenterItem {
    val resolvedThread = thread
    // A room with zero remaining members gets a null memberCount, not 0.
    return MessageCenterItem(
        id = resolvedThread?.threadId.orEmpty(),
        roomId = resolvedThread?.roomId?.takeIf { it.isNotBlank() } ?: fallbackRoomId,
        kind = if (resolvedThread?.roomType == ChatRoomType.Group) {
            MessageThreadKind.InternalOrderGroup
        } else {
            MessageThreadKind.CustomerGroup
        },
        title = "[${task.licensePlateNo?.takeIf { it.isNotBlank() } ?: task.orderNo.orEmpty()}] 内部交流群",
        lastMessage = listOfNotNull(task.customerName, task.licensePlateNo).joinToString(" "),
        avatarInitial = "群",
        avatarUrl = task.vehicleBrandLogo,
        timeText = "刚刚",
        // Only members who have not left the room are counted
        memberCount = room?.members?.count { it.leftAt == null }?.takeIf { it > 0 }
    )
}

/**
 * Role codes are comma separated and trimmed, and blank parts are skipped. Unknown codes pass
 * through unchanged. "tech, admin" becomes "技师、管理员". Blank input returns "" so the caller's
 * fallback applies.
 */
private fun String.toRoleText(): String {
    if (isBlank()) return ""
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
