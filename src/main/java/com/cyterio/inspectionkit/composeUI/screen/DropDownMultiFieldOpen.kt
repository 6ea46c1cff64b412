/*
 * Callback that opens the shared dropdown state, and writes only when the menu is closed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class DropDownMultiFieldOpen(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!expanded.value) {
            expanded.value = true
        }
    }
}
