/*
 * Sets the shared editingGoal state to true on each call and never sets it back to false.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableState

internal class ShowGoalEditor(
    private val editingGoal: MutableState<Boolean>,
    ) : () -> Unit {
    override fun invoke() {
        editingGoal.value = true
    }
}
