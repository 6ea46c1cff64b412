/*
 * Adapts the streak controller's setGoal into a function value that takes the goal and a result
 * callback.
 */
package com.cyterio.inspectionkit.coaching.ui

private class StreakGoalSetter(
    private val receiver: CoachingStreakController
) : (Int, (Boolean) -> Unit) -> Unit {
    override fun invoke(goal: Int, onResult: (Boolean) -> Unit) = receiver.setGoal(goal, onResult)
}
