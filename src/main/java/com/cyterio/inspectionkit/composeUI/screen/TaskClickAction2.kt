/*
 * Binds one task to onTaskClick so a parameterless handler can report it when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal class TaskClickAction2(
    private val onTaskClick: (TaskInfo) -> Unit,
    private val task: TaskInfo
) : () -> Unit {
    override fun invoke() {
        onTaskClick(task)
    }
}
