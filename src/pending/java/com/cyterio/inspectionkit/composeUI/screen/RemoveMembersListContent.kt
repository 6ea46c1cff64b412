/*
 * Fills a lazy list with one selectable row per member. It shares a single row renderer across all
 * rows, uses member ids as stable keys, and gives every row a null content type.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

private class RemoveMembersListContent(
    private val members: List<ChatDetailMember>,
    private val selectedIds: MutableState<Set<String>>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // This renderer is created once per invocation, and every index reuses it.
        val itemContent = RemoveMemberItemContent(members, selectedIds)
        lazyColumn.items(
            count = members.size,
            key = ItemKeyLookup(MemberIdKey, members),
            contentType = ItemContentTypeLookup(NullContentType, members),
            itemContent = { index -> itemContent(this, index) },
        )
    }
}
