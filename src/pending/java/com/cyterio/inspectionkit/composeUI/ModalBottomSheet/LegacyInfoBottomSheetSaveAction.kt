/*
 * Turns the sheet's current state values into a copy of the payload and passes that copy to the
 * save callback. Remarks are trimmed, and blank remarks become null. The signature-unavailable
 * flag decides whether the copy keeps the signature URL or the reason and remark for the missing
 * signature.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.UnsolvedPayload

private class LegacyInfoBottomSheetSaveAction(
    private val onSave: (UnsolvedPayload) -> Unit,
    private val payload: UnsolvedPayload,
    private val selectedReason: MutableState<String>,
    private val remarkText: MutableState<String>,
    private val signatureUnavailable: MutableState<Boolean>,
    private val signatureUrl: MutableState<String>,
    private val signatureUnavailableReason: MutableState<String>,
    private val signatureUnavailableRemark: MutableState<String>,
) : () -> Unit {
    /**
     * The states are read when the action runs, so edits made after this object was built are
     * still saved.
     */
    override fun invoke() {
        // For example, "  ok " becomes "ok", and "   " becomes null.
        val remark = remarkText.value.trim().ifBlank { null }
        // The flag is read once, so all three signature fields follow the same value.
        val isUnavailable = signatureUnavailable.value
        // Either the signature URL or the reason/remark for a missing signature is kept, never both
        onSave(
            payload.copy(
                solveReason = selectedReason.value,
                solveRemark = remark,
                signatureUrl = if (isUnavailable) null else signatureUrl.value,
                signatureUnavailableReason = if (isUnavailable) signatureUnavailableReason.value else null,
                signatureUnavailableRemark = signatureUnavailableRemark.value.trim().ifBlank { null }
                    .takeIf { isUnavailable },
            )
        )
    }
}
