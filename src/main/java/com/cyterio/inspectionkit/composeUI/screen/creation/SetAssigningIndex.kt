/*
 * Starts assignment for one subject by passing a one-element set with the given index to
 * setAssigningSubjectIndices.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class SetAssigningIndex(
    private val assigningSubjectIndicesState: MutableState<Set<Int>>,
) : (Int) -> Unit {
    override fun invoke(i: Int) { setAssigningSubjectIndices(assigningSubjectIndicesState, setOf(i)) }
}
