/*
 * Draws one row of the remove-members list. It looks up the member by index, works out from the
 * shared selection state whether that member is selected, and gives the row a click action that
 * toggles the member.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class RemoveMemberItemContent(
    private val items: List<ChatDetailMember>,
    private val selectedIds: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val member = items[index]
        // Reading selectedIds.value here makes the row recompose whenever the selection set
        // changes.
        val selected = member.id in selectedIds.value
        RemoveMemberRow(
            member = member,
            selected = selected,
            onClick = remember(selected, member) {
                ToggleMemberSelection(selected, member, selectedIds)
            },
        )
    }
}
