/*
 * Confirm callback that ignores its string argument and passes the captured unassigned indices to
 * setAssigningSubjectIndices with the shared state.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class AssignConfirmAction(
    private val unassignedIndices: Set<Int>,
    private val assigningSubjectIndicesState: MutableState<Set<Int>>,
) : (String) -> Unit {
    override fun invoke(s: String) { setAssigningSubjectIndices(assigningSubjectIndicesState, unassignedIndices) }
}
