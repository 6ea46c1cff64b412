/*
 * Callback that ends goal editing by setting the shared Compose editing flag to false.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableState

private class EditingGoalReset(
    private val editingGoal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingGoal.value = false
    }
}
