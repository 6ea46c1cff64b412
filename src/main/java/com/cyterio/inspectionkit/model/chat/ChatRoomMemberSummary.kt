/*
 * Describes one chat room member as listed in ChatRoomDetail.members; every field has a default,
 * so Kotlin also generates a no-argument constructor.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatRoomMemberSummary(
    val id: String = "",
    val role: ChatRoomMemberRole? = null,
    val type: ChatRoomMemberType? = null,
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val botId: String = "",
    val name: String? = null,
    val avatarUrl: String? = null,
    val joinedAt: String = "",
    val leftAt: String? = null
)
