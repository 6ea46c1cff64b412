/*
 * Fetches the task list for one vin through the view model's api with the fixed arguments 10, 0
 * and "asc".
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base

class TaskDetailFetch(
    private val viewModel: ApkViewModel,
    private val vin: String
) {
    suspend operator fun invoke(): Base<List<TaskInfo?>?> {
        return viewModel.api.getTaskList(10, 0, vin, "asc")
    }
}
