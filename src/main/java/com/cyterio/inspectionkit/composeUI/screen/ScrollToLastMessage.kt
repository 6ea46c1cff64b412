/*
 * Suspends while the list animates to the final message.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState

import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem

internal suspend fun scrollToLastMessage(
    listState: LazyListState,
    messages: List<ChatConversationMessageItem>
) {
    // An empty list has lastIndex -1, which is clamped to 0, while five messages give target index
    // 4.
    val targetIndex = messages.lastIndex.coerceAtLeast(0)
    listState.animateScrollToItem(targetIndex)
}
