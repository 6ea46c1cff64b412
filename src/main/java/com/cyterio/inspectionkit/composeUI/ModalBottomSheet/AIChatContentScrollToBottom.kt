/*
 * Wraps a LazyListState as a suspend (CoroutineScope) -> Unit action that scrolls the list to its
 * bottom when invoked.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * 滚动到底部请求处理器
 */
internal class AIChatContentScrollToBottom(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the scroll runs in the caller's coroutine, so invoke returns
     * only when scrollToBottom does.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        listState.scrollToBottom(true)
    }
}
