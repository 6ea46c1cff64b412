/*
 * Zero-argument action that only sets the shared showRemoveSheet flag to true, never back to
 * false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class ShowRemoveSheetAction(
    private val showRemoveSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showRemoveSheet.value = true
    }
}
