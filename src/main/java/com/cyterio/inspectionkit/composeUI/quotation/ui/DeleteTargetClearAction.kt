/*
 * A no-argument callback that resets the shared delete-target state to null each time it is
 * invoked.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

internal class DeleteTargetClearAction(
    private val deleteTargetDelegate: MutableState<DeleteTarget?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetDelegate.value = null
    }
}
