/*
 * Describes which chat thread to resolve: each companion factory sets the kind tag and only its
 * matching identifier, leaving the other two null.
 */
package com.cyterio.inspectionkit.network.chat

data class ResolveChatThreadRequest(
    val kind: String,
    val roomId: String? = null,
    val peerPlatformUserId: String? = null,
    val orgMemberId: Int? = null,
) {
    companion object {
        fun room(roomId: String): ResolveChatThreadRequest =
            ResolveChatThreadRequest(kind = "room", roomId = roomId)

        fun peer(peerPlatformUserId: String): ResolveChatThreadRequest =
            ResolveChatThreadRequest(kind = "peer", peerPlatformUserId = peerPlatformUserId)

        /**
         * Member ids are Int, unlike the String room and peer ids.
         */
        fun member(orgMemberId: Int): ResolveChatThreadRequest =
            ResolveChatThreadRequest(kind = "member", orgMemberId = orgMemberId)
    }
}
