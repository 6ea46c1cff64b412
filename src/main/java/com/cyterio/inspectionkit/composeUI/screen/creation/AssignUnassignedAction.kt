/*
 * Callback that ignores its String argument and replaces the shared assigning-subject index set
 * with the stored unassigned index set.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class AssignUnassignedAction(
    private val unassignedIndices: Set<Int>,
    private val assigningSubjectIndices: MutableState<Set<Int>>
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        assigningSubjectIndices.value = unassignedIndices
    }
}
