/*
 * Routes a selected tip label to a task action: it either opens the construction report or
 * finishes the construction mission.
 */
package com.cyterio.inspectionkit.fragment

public class ConstructTipsHandler(
    private val action: Array<String>,
    private val fragment: TaskDetailFragment,
    private val structBtn: String,
    private val click: () -> Unit,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // This check runs before structBtn, so a label matching both opens the report, and any
        // other label does nothing.
        if (it == action[0]) {
            fragment.taskVM.toConstructionReport()
        } else if (it == structBtn) {
            fragment.taskVM.finishMission("constructions", click)
        }
    }
}
