package com.cyterio.inspectionkit.model.chat

// 单个成员的邀请结果：memberRowId + reactivated / newlyAdded 两个标志。
data class InviteChatRoomMemberResult(
    val memberRowId: String = "",
    val reactivated: Boolean = false,
    val newlyAdded: Boolean = false
)
