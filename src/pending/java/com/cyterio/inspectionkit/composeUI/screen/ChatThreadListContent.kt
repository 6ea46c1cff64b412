/*
 * Fills a lazy list with one swipeable row per chat item, binding its click, pin, mute and delete
 * callbacks to that item, with dividers between rows and a footer while more load.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState

private class ChatThreadListContent(
    private val state: MessageCenterUiState,
    private val onThreadClick: (MessageCenterItem) -> Unit,
    private val onTogglePin: (MessageCenterItem) -> Unit,
    private val onToggleMute: (MessageCenterItem) -> Unit,
    private val onDelete: (MessageCenterItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Keying by threadId keeps row state across reorders; duplicate threadIds would break the
        // lazy list's unique-key rule.
        listScope.itemsIndexed(state.chatItems, key = { _, item -> item.threadId }) { index, item ->
            SwipeMessageRow(
                item = item,
                onClick = { onThreadClick(item) },
                onTogglePin = { onTogglePin(item) },
                onToggleMute = { onToggleMute(item) },
                onDelete = { onDelete(item) },
            )
            // Three items get two dividers, because none follows the last row.
            if (index < state.chatItems.lastIndex) {
                MessageItemDivider()
            }
        }
        if (state.loadingMore && state.chatItems.isNotEmpty()) {
            listScope.item("chat-loading-more") {
                LoadingMoreFooter()
            }
        }
    }
}
