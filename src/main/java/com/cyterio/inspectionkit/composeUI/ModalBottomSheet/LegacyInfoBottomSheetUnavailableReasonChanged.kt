/*
 * A string callback that stores each value it receives in the held MutableState, with no trimming
 * or checking for blank text.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class LegacyInfoBottomSheetUnavailableReasonChanged(
    private val signatureUnavailableReason: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        signatureUnavailableReason.value = it
    }
}
