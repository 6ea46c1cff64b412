package com.cyterio.inspectionkit.model.chat

// 移除群成员的返回值：outcome 表示移除的结果。
//
// @SerializedName 不需要：键名 1:1 映射。
data class RemoveChatRoomMemberResult(
    val outcome: String = ""
)
