/*
 * Sets the shared expanded state to true, writing it only when it is currently false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class DropDownFieldOpen(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!expanded.value)
            expanded.value = true
    }
}
