/*
 * Option handler: invoking it writes the captured number into the shared goal state.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.MutableIntState

private class GoalSheetSetGoal(
    private val n: Int,
    private val goal: MutableIntState,
) : () -> Unit {
    override fun invoke() { goal.intValue = n }
}
