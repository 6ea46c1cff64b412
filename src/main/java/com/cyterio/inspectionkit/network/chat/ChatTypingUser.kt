/*
 * One user shown typing in a room, built from a typing event's envelope fields.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatTypingUser(
    val platformUserId: String,
    val appId: String?,
    val appScope: String?,
    val authorName: String?,
    val authorAvatar: String?,
)
