/*
 * Passes onConfirm a list built from the selected ids as they stand at the moment of invoke, in
 * the set's iteration order.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class ConfirmSelectionAlt(
    private val onConfirm: (List<Int>) -> Unit,
    private val selectedIds: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(selectedIds.value.toList())
    }
}
