package com.cyterio.inspectionkit.view_model

/** The order chat sheet's state in the task detail: the colleagues to pick from and the start in flight. */
data class OrderChatUiState(
    val contacts: List<MessageContactItem> = emptyList(),
    val suggestedMembers: List<MessageContactItem> = emptyList(),
    val loading: Boolean = false,
    val openingConversation: Boolean = false,
    val errorMessage: String? = null,
)

/** How starting the order's conversation ended: its group opens, or members are picked to create one. */
sealed interface OrderChatStartResult {
    data class Open(val thread: MessageCenterItem) : OrderChatStartResult
    data class Pick(val contacts: List<MessageContactItem>, val suggestedMembers: List<MessageContactItem>) : OrderChatStartResult
}
