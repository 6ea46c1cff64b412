/*
 * Fills a lazy list with a fixed leading entry followed by the given tags, each drawn by a fresh
 * HeaderTagItem.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope

internal class HomeTaskHeaderTags(
    private val tags: List<String>,
    private val selectedTag: String,
    private val onTagSelected: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Selecting the leading entry passes that same string to onTagSelected.
        val entries = listOf("全部") + tags
        scope.items(
            count = entries.size,
            key = null,
            contentType = LazyItemContentType(NullContentType, entries)
        ) { index ->
            HeaderTagItem(entries, selectedTag, onTagSelected).apply {
                Item(index)
            }
        }
    }
}
