/*
 * Holds one room member's platform user id, app id, scope, member type, role and bot id; name and
 * avatarUrl are nullable and default to null.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatRoomActiveMember(
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val type: ChatRoomMemberType? = null,
    val role: ChatRoomMemberRole? = null,
    val botId: String = "",
    val name: String? = null,
    val avatarUrl: String? = null
)
