/*
 * Callback that stores a TaskInfo holding only the task number in AppCache, then opens its detail
 * screen from the current activity.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.AppManager

/** 创建包含工单号的 [TaskInfo] 并打开详情。 */
internal class TaskDetailOpener(private val taskNo: String) : (String) -> Unit {
    override fun invoke(p1: String) {
        val info = TaskInfo()
        info.taskNo = taskNo
        AppCache.get().setTaskInfo(info)
        val activity = AppManager.get().currentActivity()
        // With no current activity, the cache is still updated but no screen opens.
        if (activity != null) {
            TaskDetailActivity.startActivity(activity, info)
        }
    }
}
