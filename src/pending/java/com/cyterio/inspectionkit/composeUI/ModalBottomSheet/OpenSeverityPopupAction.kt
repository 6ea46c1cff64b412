package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

/**
 * Shows the severity popup.
 */
private class OpenSeverityPopupAction(
    private val showSeverityPopupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = setShowSeverityPopup(showSeverityPopupState, true)
}
