package com.cyterio.inspectionkit.model.chat

/**
 * The room a create-room request made.
 */
data class CreateChatRoomResult(
    val roomId: String = ""
)
