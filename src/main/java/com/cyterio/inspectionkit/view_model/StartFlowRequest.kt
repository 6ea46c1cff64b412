package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.network.Base

/** Start a flow on the backend. */
internal suspend fun TaskDetailViewModel.requestStartFlow(flowId: String, param: JsonObject): Base<TaskFlow?> {
    // task may be null; its taskNo then goes out empty.
    return api.startFlow(task?.taskNo.orEmpty(), flowId, param)
}
