package com.cyterio.inspectionkit.composeUI.screen

/**
 * 聊天详情中的成员展示数据。
 */
data class ChatDetailMember(
    val id: String,
    val roomMemberId: String? = null,
    val memberId: Int? = null,
    val name: String,
    val title: String,
    val avatarText: String,
    val avatarUrl: String? = null,
    val roleText: String? = null,
    val isBot: Boolean = false,
    val isOwner: Boolean = false,
    val isCurrentUser: Boolean = false,
    val appId: String? = null,
    val appScope: String? = null
)
