/*
 * Carries the whole message center screen state as one immutable value, which is replaced through
 * copy() on each change.
 */
package com.cyterio.inspectionkit.view_model

/**
 * The defaults start on the Notice tab with no items, no error and hasMore true. allContacts and
 * contacts are separate lists, and contactSearch is held beside them.
 */
data class MessageCenterUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val activeTab: MessageCenterTab = MessageCenterTab.Notice,
    val loginName: String = "",
    val chatItems: List<MessageCenterItem> = emptyList(),
    val contactSearch: String = "",
    val contactsLoading: Boolean = false,
    val allContacts: List<MessageContactItem> = emptyList(),
    val contacts: List<MessageContactItem> = emptyList(),
    val errorMessage: String? = null,
)
