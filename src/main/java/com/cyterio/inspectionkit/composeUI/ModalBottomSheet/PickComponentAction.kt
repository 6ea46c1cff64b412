/*
 * Hides the software keyboard through a safe call, skipped when the controller is null, then sets
 * the shared page state to COMPONENT_PICKER.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

private class PickComponentAction(
    private val localKeyBoard: SoftwareKeyboardController?,
    private val currentPageState: MutableState<CustomIssuePage>
) : () -> Unit {
    override fun invoke() {
        localKeyBoard?.hide()
        currentPageState.value = CustomIssuePage.COMPONENT_PICKER
    }
}
