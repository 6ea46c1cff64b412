/*
 * A string callback that copies each value it receives into the held MutableState, so the latest
 * edit always replaces the earlier one.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class LegacyInfoBottomSheetUnavailableRemarkChanged(
    private val signatureUnavailableRemark: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        signatureUnavailableRemark.value = it
    }
}
