/*
 * Wraps the filter sheet's confirm action as a no-argument function object that holds the
 * callbacks and the draft filter state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailFilter

private class MaintenancePlanFilterConfirmAndClose(
    private val onConfirm: (MaintenancePlanDetailFilter) -> Unit,
    private val closeSheet: () -> Unit,
    private val draft: MutableState<MaintenancePlanDetailFilter>,
) : Function0<Unit> {
    override fun invoke() {
        // The draft is read only when the action runs, so the latest edits are confirmed, and this
        // happens before the sheet closes.
        onConfirm(draft.value)
        closeSheet()
    }
}
