/*
 * Opens a dropdown by setting the shared expanded flag to true, and writes it only while it is
 * false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class DropDownFieldSetExpandedTrue(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (expanded.value) {
            return
        }
        expanded.value = true
    }
}
