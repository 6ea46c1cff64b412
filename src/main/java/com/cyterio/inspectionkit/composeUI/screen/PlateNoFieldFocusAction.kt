/*
 * Replaces the system keyboard with the view model's own keyboard when the plate-number field is
 * chosen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class PlateNoFieldFocusAction(
    private val focusManager: FocusManager,
    private val localKeyBoard: SoftwareKeyboardController?,
    private val vm: SearchOrderViewModel,
) : () -> Unit {
    override fun invoke() {
        // Focus is cleared and the system keyboard hidden before the view model's keyboard is
        // shown.
        focusManager.clearFocus(force = true)
        localKeyBoard?.hide()
        // copy keeps every other search field as it is.
        vm.paramState.value = vm.paramState.value.copy(plateNoFocusedState = true)
        vm.showKeyBoard()
    }
}
