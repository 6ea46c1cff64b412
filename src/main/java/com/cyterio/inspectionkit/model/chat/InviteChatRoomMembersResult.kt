package com.cyterio.inspectionkit.model.chat

// 批量邀请的返回值：每个被邀请成员对应一条 InviteChatRoomMemberResult。
//
// @SerializedName 不需要：键名 1:1 映射。
data class InviteChatRoomMembersResult(
    val results: List<InviteChatRoomMemberResult> = emptyList()
)
