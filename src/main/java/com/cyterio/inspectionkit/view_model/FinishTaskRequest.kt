/*
 * Sends taskNo and payload to api.finishTask and returns its response as is; exceptions reach the
 * caller.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.network.Base

internal suspend fun TaskDetailViewModel.finishTaskRequest(
    taskNo: String,
    payload: FinishTaskPayload
): Base<Any?> {
    return api.finishTask(taskNo, payload)
}
