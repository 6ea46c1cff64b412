/*
 * Parameterless click callback that passes its captured task to onTaskClick each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal class TaskClickAction(
    private val onTaskClick: (TaskInfo) -> Unit,
    private val task: TaskInfo
) : () -> Unit {
    override fun invoke() {
        onTaskClick(task)
    }
}
