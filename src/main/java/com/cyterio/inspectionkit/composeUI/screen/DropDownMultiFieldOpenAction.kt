/*
 * Opens the dropdown: it runs the onExpanded callback first, then writes true to the expanded
 * state only when that state is currently false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/** 多选下拉展开。 */
internal class DropDownMultiFieldOpenAction(
    private val onExpanded: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onExpanded()
        if (!expanded.value)
            expanded.value = true
    }
}
