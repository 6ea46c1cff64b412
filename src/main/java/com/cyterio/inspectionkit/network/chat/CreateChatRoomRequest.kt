/*
 * Request for creating a chat room, where only groupChatType is required and every other field
 * defaults to null when left out.
 */
package com.cyterio.inspectionkit.network.chat

data class CreateChatRoomRequest(
    val groupChatType: String,
    val title: String? = null,
    val avatarUrl: String? = null,
    val customerName: String? = null,
    val orderNo: String? = null,
    val vin: String? = null,
    val licensePlateNo: String? = null,
    val members: List<ChatRoomMemberInputRequest>? = null
)
