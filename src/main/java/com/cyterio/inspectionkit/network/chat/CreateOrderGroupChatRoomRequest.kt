/*
 * Request to create an order's group chat, where the order number and member list are both
 * required.
 */
package com.cyterio.inspectionkit.network.chat

data class CreateOrderGroupChatRoomRequest(
    val orderNo: String,
    val members: List<OrderChatRoomMemberInputRequest>
)
