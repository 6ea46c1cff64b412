package com.cyterio.inspectionkit.network.chat

/** 开关请求，**`on`** 默认为 **`true`**。 */
data class ToggleChatThreadFlagRequest(
    val on: Boolean = true,
)
