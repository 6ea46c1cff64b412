package com.cyterio.inspectionkit.apdm.data

/** 私聊发送占用状态。 */
data class RpaPrivateChatSendCapacityDto(
    val liveAccounts: Int,
    val throttledAccounts: Int,
    val earliestAvailableAt: String? = null,
)
