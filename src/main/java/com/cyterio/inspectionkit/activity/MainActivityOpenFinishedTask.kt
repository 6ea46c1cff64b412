/*
 * Task-click callback for the history board that passes the tapped TaskInfo to the activity's
 * openTask.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.TaskInfo

private class MainActivityOpenFinishedTask(
    private val mainActivity: MainActivity
) : (TaskInfo) -> Unit {
    override fun invoke(task: TaskInfo) {
        mainActivity.openTask(task)
    }
}
