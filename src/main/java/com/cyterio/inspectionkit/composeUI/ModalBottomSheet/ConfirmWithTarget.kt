package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

/**
 * If targetId is also selected, the confirmed list contains it twice.
 */
private class ConfirmWithTarget(
    private val onConfirm: (List<Int>) -> Unit,
    private val targetId: Int,
    private val selectedIds: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // The target id always comes first, followed by the selected ids.
        onConfirm(listOf(targetId) + selectedIds.value.toList())
    }
}
