/*
 * Removes the id if it is selected and adds it otherwise, replacing the whole set, so two calls
 * with the same id cancel out.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class ToggleSelectedIdAlt(private val selectedIds: MutableState<Set<Int>>) : (Int) -> Unit {
    override fun invoke(id: Int) {
        selectedIds.value = if (selectedIds.value.contains(id)) selectedIds.value - id else selectedIds.value + id
    }
}
