/*
 * Describes a thread participant; every property has a default, and appScope is empty rather than
 * null.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatThreadPeer(
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val name: String? = null,
    val avatarUrl: String? = null,
)
