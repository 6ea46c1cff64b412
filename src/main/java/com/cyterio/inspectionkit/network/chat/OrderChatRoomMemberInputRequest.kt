/*
 * One member entry for an order chat room, tagged by type and holding an optional memberId or
 * platformUserId.
 */
package com.cyterio.inspectionkit.network.chat

data class OrderChatRoomMemberInputRequest(
    val type: String,
    val memberId: Int? = null,
    val platformUserId: String? = null
) {
    companion object {
        /**
         * Builds an "org_member" entry with the given memberId and leaves platformUserId null.
         */
        fun orgMember(memberId: Int) = OrderChatRoomMemberInputRequest(
            type = "org_member",
            memberId = memberId
        )
    }
}
