package com.cyterio.inspectionkit.network.chat

/**
 * 在线查询
 */
data class PresenceQueryRequest(
    val refs: List<UserPresenceRef>,
)
