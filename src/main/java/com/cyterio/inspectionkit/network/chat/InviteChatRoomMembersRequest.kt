/*
 * Request body that carries the list of members to invite into a chat room.
 */
package com.cyterio.inspectionkit.network.chat

data class InviteChatRoomMembersRequest(
    val members: List<ChatRoomMemberInputRequest>
)
