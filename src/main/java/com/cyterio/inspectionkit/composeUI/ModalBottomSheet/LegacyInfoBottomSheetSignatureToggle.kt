/*
 * A no-argument callback that flips the held Boolean state on each call, so two calls restore the
 * starting value.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class LegacyInfoBottomSheetSignatureToggle(
    private val signatureUnavailable: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        signatureUnavailable.value = !signatureUnavailable.value
    }
}
