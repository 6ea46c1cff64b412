/*
 * Describes one reader: user id, optional app and profile fields, scope, read time.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMessageReader(
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val name: String? = null,
    val avatar: String? = null,
    val readAt: String = "",
)
