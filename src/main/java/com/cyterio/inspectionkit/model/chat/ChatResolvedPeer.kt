/*
 * Holds a peer's platform user id, app id and scope, plus a nullable name and avatar.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatResolvedPeer(
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val name: String? = null,
    val avatar: String? = null
)
