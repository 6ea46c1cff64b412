/*
 * Callback that replaces the shared assigning-subject index set with only its stored index, so {1,
 * 4} with index 2 becomes {2}.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class AssignSubjectIndexAction(
    private val index: Int,
    private val assigningSubjectIndices: MutableState<Set<Int>>
) : () -> Unit {
    override fun invoke() {
        assigningSubjectIndices.value = setOf(index)
    }
}
