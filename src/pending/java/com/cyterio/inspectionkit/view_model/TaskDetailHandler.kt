/*
 * Takes the first task of a fetched list and, if that task has a taskNo, uploads the view model's
 * arrays under it.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.TaskInfo

class TaskDetailHandler(
    private val viewModel: ApkViewModel
) {
    operator fun invoke(list: List<TaskInfo>) {
        // Tasks after the first are ignored, and an empty list or a null taskNo uploads nothing.
        if (list.isNotEmpty()) {
            val taskInfo = list.first()
            val taskNo = taskInfo.taskNo
            if (taskNo != null) {
                viewModel.uploadTroubleCode(viewModel.arrays, taskNo)
            }
        }
    }
}
