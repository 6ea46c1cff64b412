/*
 * Immutable value holding one chat room's details, with its members as ChatRoomMemberSummary
 * entries; timestamps stay as raw strings and are not parsed here.
 */
package com.cyterio.inspectionkit.model.chat

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ChatRoomDetail(
    val id: String = "",
    val type: ChatRoomType? = null,
    val groupChatType: ChatGroupChatType? = null,
    val title: String? = null,
    val avatarUrl: String? = null,
    val customerName: String? = null,
    val orderNo: String? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val ownerUserId: String = "",
    val ownerAppId: PlatformAppId? = null,
    val ownerAppScope: String = "",
    val members: List<ChatRoomMemberSummary> = emptyList(),
    val createdAt: String = "",
    val dismissedAt: String? = null,
    val orderSnapshot: ChatOrderRoomSnapshot? = null
)
