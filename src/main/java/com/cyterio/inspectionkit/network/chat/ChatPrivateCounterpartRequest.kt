/*
 * Holds a member type plus user id, app id and scope strings, all non-null.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType

data class ChatPrivateCounterpartRequest(
    val type: ChatRoomMemberType,
    val platformUserId: String,
    val appId: String,
    val appScope: String,
)
