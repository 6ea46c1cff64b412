/*
 * Passes taskNo and the JSON body to api.beginDelivery and returns its response unchanged.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base

internal suspend fun TaskDetailViewModel.beginDeliveryRequest(
    taskNo: String,
    obj: JsonObject
): Base<Any?> {
    return api.beginDelivery(taskNo, obj)
}
