/*
 * Renders one list row from an untyped item list. It casts the entry at the index to a thread,
 * remembers a click action bound to it and shows a SearchThreadRow.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.view_model.MessageCenterItem

private class ThreadItemContent(
    private val items: List<Any?>,
    private val onThreadClick: (MessageCenterItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The cast fails if the entry at this index is null or not a MessageCenterItem, so this
        // content must only be used for lists of threads.
        val item = items[index] as MessageCenterItem
        // The action is remembered with both the callback and the item as keys, so it is rebuilt
        // only when either one changes and recomposition otherwise reuses the same instance.
        val clickAction = remember(onThreadClick, item) {
            SearchThreadClickAction(onThreadClick, item)
        }
        SearchThreadRow(item = item, onClick = clickAction)
    }
}
