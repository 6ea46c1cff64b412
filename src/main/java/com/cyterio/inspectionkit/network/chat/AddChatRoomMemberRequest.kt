/*
 * Request body that carries a single member input for adding to a chat room.
 */
package com.cyterio.inspectionkit.network.chat

data class AddChatRoomMemberRequest(
    val member: ChatRoomMemberInputRequest,
)
