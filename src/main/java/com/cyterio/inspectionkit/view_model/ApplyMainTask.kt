/*
 * Reloads a task's jobs from the API, caches the task, hides loading, then rebuilds the
 * construction-feedback mission and fault items from those jobs.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIMissionItem

internal suspend fun TaskDetailViewModel.applyMainTask(task: TaskInfo, thisApply: TaskInfo) {
    // Throws when taskNo or the response is null, and null job entries are dropped.
    task.jobs = api.getTaskJobs(task.taskNo!!).response!!.filterNotNull()
    AppCache.get().setTaskInfo(task)
    //隐藏加载中
    _showLoading.emit(false)

    //施工反馈
    _jobUIMission.value = _jobUIMission.value!!.copy(
        name = "施工反馈",
        status = task.constructionStatus,
        items = task.jobs.map { UIMissionItem.byJob(it) }
    )

    //故障项
    _fault.value = task.orderDetail?.serviceSubjects?.filter { it.type == "fault" }
        ?.map { UIFaultItem.from(it, task.inspectionFlows, task.jobs) } ?: emptyList()
}
