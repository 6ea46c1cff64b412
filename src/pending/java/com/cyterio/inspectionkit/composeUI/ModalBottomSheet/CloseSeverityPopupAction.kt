package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

/**
 * Hides the severity popup without changing the issue.
 */
private class CloseSeverityPopupAction(
    private val showSeverityPopupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = setShowSeverityPopup(showSeverityPopupState, false)
}
