/*
 * Lazy-list item that renders MemberGrid with the member list and flags it was built with. Its
 * last callback raises the shared remove-sheet flag, so whatever reads that flag can open the
 * sheet.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class MemberGridItem(
    private val members: List<ChatDetailMember>,
    private val isGroup: Boolean,
    private val isOwner: Boolean,
    private val onAddMember: () -> Unit,
    private val onMemberClick: (ChatDetailMember) -> Unit,
    private val showRemoveSheet: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // remember has no keys here, so one ShowRemoveSheetAction survives recompositions and
        // keeps the state object it first captured.
        MemberGrid(
            members,
            isGroup,
            isOwner,
            onAddMember,
            onMemberClick,
            remember { ShowRemoveSheetAction(showRemoveSheet) },
        )
    }
}
