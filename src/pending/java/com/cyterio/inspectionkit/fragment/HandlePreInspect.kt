/*
 * For a non-empty task id, sets the pre-inspect status in appCache, then opens pre-check.
 */
package com.cyterio.inspectionkit.fragment

internal suspend fun TaskDetailFragment.handlePreInspect(taskId: String) {
    if (taskId.isNotEmpty()) {
        appCache.preInspectStatus = 1
        toPreCheck()
    }
}
