/*
 * Handles a save outcome: success closes the sheet, failure sets the shared failed flag.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableState

internal class GoalSheetResult(
    private val onClose: () -> Unit,
    private val failed: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // On failure the sheet stays open.
        if (success) onClose() else failed.value = true
    }
}
