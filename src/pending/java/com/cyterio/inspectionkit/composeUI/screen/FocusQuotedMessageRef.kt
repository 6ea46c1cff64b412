/*
 * Captures the message list, coroutine scope, paging flags and scroll state into a callback that
 * takes a message id and forwards it to focusQuotedMessage with them. The two booleans are copied
 * when the callback is built, so a callback kept across recompositions sees stale paging flags
 * until it is rebuilt.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import kotlinx.coroutines.CoroutineScope

private fun FocusQuotedMessageRef(
    messages: List<ChatConversationMessageItem>,
    scope: CoroutineScope,
    hasMoreEarlier: Boolean,
    loadingEarlier: Boolean,
    onLoadEarlierMessages: () -> Unit,
    listState: LazyListState,
    highlightedMessageId: MutableState<String?>,
): (String) -> Unit {
    // Only the message id varies per call; every other argument is fixed when this lambda is
    // created.
    return { id ->
        focusQuotedMessage(
            messages = messages,
            scope = scope,
            hasMoreEarlier = hasMoreEarlier,
            loadingEarlier = loadingEarlier,
            onLoadEarlierMessages = onLoadEarlierMessages,
            listState = listState,
            highlightedMessageId = highlightedMessageId,
            messageId = id,
        )
    }
}
