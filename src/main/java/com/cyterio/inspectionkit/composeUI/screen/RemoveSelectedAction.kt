/*
 * Hands the remove callback every member whose id is in the shared selection set.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class RemoveSelectedAction(
    private val onRemove: (List<ChatDetailMember>) -> Unit,
    private val members: List<ChatDetailMember>,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    /**
     * The list is filtered, so the chosen members keep their original order.
     */
    override fun invoke() { onRemove(members.filter { it.id in selectedIds.value }) }
}
