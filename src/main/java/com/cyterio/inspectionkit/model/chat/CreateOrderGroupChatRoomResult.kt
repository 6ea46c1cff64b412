package com.cyterio.inspectionkit.model.chat

/**
 * The order group room created for an order; a blank roomId means the server returned none.
 */
data class CreateOrderGroupChatRoomResult(
    val roomId: String = ""
)
