/*
 * Sets the draft visibility to Store; like PrivateVisibilityAction it only edits the shared draft
 * state passed to ConfirmAction.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility

private class StoreVisibilityAction(
    private val draftVisibility: MutableState<BiDashboardVisibility>
) : () -> Unit {
    override fun invoke() {
        draftVisibility.value = BiDashboardVisibility.Store
    }
}
