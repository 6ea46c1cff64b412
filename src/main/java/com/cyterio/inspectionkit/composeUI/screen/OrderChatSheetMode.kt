/*
 * Sealed sheet modes: Conversation and Detail each hold a thread, while PickMembers holds none, so
 * a when over them needs no else.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterItem

sealed interface OrderChatSheetMode {
    data class Conversation(val thread: MessageCenterItem) : OrderChatSheetMode
    data class Detail(val thread: MessageCenterItem) : OrderChatSheetMode
    data object PickMembers : OrderChatSheetMode
}
