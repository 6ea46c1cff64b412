/*
 * Shared no-op TaskInfo callback for places that must supply one.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.TaskInfo

internal object IgnoreTaskCallback : (TaskInfo) -> Unit {
    override fun invoke(taskInfo: TaskInfo) = Unit
}
