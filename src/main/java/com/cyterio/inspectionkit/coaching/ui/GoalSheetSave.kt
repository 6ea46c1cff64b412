/*
 * Save action that hands the current goal and a result callback to onSave.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class GoalSheetSave(
    private val onSave: (Int, (Boolean) -> Unit) -> Unit,
    private val goal: MutableIntState,
    private val onClose: () -> Unit,
    private val failed: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Reads intValue when invoked, so the latest selection is sent.
     */
    override fun invoke() = onSave(goal.intValue, GoalSheetResult(onClose, failed))
}
