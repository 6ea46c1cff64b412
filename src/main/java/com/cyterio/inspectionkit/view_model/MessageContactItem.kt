package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType

/** A colleague in the chat contacts (or a room member shown as one); [botId] is set for the service assistant. */
data class MessageContactItem(
    val memberId: Int,
    val platformUserId: String,
    val name: String,
    val title: String,
    val avatarUrl: String? = null,
    val mobile: String? = null,
    val avatarText: String = name.take(1),
    val appId: String? = null,
    val appScope: String? = null,
    val type: ChatRoomMemberType = ChatRoomMemberType.Staff,
    val botId: String? = null,
)
