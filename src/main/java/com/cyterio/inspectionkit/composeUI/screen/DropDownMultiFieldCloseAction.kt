/*
 * Collapses the multi-select dropdown by writing false into the expanded state it shares.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/** 多选下拉关闭。 */
internal class DropDownMultiFieldCloseAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
