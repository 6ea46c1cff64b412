/*
 * Wraps the trouble-code array under a "troubleCodes" key and posts it for the given task through
 * the model's api.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base

internal suspend fun uploadTroubleCodes(model: ApkViewModel, taskNo: String, array: JsonArray): Base<Any?> {
    val body = JsonObject().apply {
        add("troubleCodes", array)
    }
    return model.api.uploadTroubleCode(taskNo, body)
}
