package com.cyterio.inspectionkit.model.chat

// 工单群聊解析结果：只包含 roomId。
//
// @SerializedName 不需要：键名 1:1 映射。
data class ResolveOrderRoomResult(
    val roomId: String = ""
)
