/*
 * Builds a lazy-list item lambda that draws the thread at an index through SearchThreadRow, with a
 * remembered click callback and searchSubtitle text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.view_model.MessageCenterItem

/**
 * items[index] throws if index is out of range.
 */
private fun SearchThreadItem(
    items: List<MessageCenterItem>,
    onThreadClick: (MessageCenterItem) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    SearchThreadRow(item, remember(onThreadClick, item) { { onThreadClick(item) } }, searchSubtitle(item))
}
