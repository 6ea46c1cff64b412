/*
 * Extensions on OrderViewModel that fetch the task list through its api and choose which task to
 * publish as the searched task.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base

internal suspend fun OrderViewModel.requestTaskList(params: java.util.HashMap<String, String>): Base<List<TaskInfo?>?> {
    return api.fetchTaskList(params)
}

internal fun OrderViewModel.pickSearchedTask(list: List<TaskInfo>) {
    // An in-progress task beats list order, otherwise the first task wins, and an empty list
    // leaves state unchanged.
    val inProgress = list.firstOrNull { it.status == "inprogress" }
    if (inProgress != null) {
        _searchedTask.value = inProgress
        return
    }
    list.firstOrNull()?.let { taskInfo ->
        _searchedTask.value = taskInfo
    }
}

internal suspend fun completeGetTask() {
}
