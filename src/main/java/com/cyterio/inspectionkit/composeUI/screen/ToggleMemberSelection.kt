/*
 * Toggles one member's id in the shared selection set. The selected flag captured when the action
 * is built decides whether the id is added or removed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class ToggleMemberSelection(
    private val selected: Boolean,
    private val member: ChatDetailMember,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // A new set is assigned instead of changing the old one in place, so the state holder sees
        // a new value.
        selectedIds.value = if (selected) selectedIds.value - member.id else selectedIds.value + member.id
    }
}
