package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchParamShowPlateInputAction(
    private val localKeyBoard: SoftwareKeyboardController?,
    private val showLicensePlateInput: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Hide the system keyboard before showing the plate input panel
        localKeyBoard?.hide()
        // Only ever set to true here; something else must reset it to close the panel.
        showLicensePlateInput.value = true
    }
}
