/*
 * Maps an event envelope to a presence reference, or to null when it names no user.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.chatValue

/** 从事件信封提取用户在线态引用；platformUserId 为空白时返回 null */
fun ChatEventEnvelope.presenceRef(): UserPresenceRef? {
    // A blank id such as " " also gives null.
    val pid = platformUserId?.takeIf { it.isNotBlank() } ?: return null
    return UserPresenceRef(
        platformUserId = pid,
        appId = appId?.chatValue(),
        appScope = appScope,
    )
}
