/*
 * Fills a lazy list with one row per reader on the sheet. The key, content type and row content
 * are all built over the same reader list, so each index means the same reader in all three.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope

import com.cyterio.inspectionkit.view_model.ChatMessageReadersSheet

internal class ReaderListContent(
    private val sheet: ChatMessageReadersSheet?
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null sheet gives an empty list and therefore zero rows.
        val items = sheet?.readers.orEmpty()
        scope.items(
            count = items.size,
            key = ReaderListKey(ReaderLabel, items),
            contentType = ReaderListContentType(NoContentType, items),
            itemContent = ReaderListItem(items)
        )
    }
}
