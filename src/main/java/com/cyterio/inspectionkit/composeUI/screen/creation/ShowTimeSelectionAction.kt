/*
 * Callback that sets the shared showTimeSelection flag to true and never sets it back to false.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class ShowTimeSelectionAction(
    private val showTimeSelection: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTimeSelection.value = true
    }
}
