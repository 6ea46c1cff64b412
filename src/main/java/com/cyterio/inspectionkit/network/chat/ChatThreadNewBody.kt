/*
 * New-thread event body; the store appends its thread unless that id is already listed.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatThreadListItem

data class ChatThreadNewBody(
    val originMessageId: String = "",
    val thread: ChatThreadListItem = ChatThreadListItem(),
)
