/*
 * Private wrapper that passes a JsonObject body to api.shareReportBySms and returns its Base
 * result.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.Base

private suspend fun TaskDetailViewModel.requestShareReportBySms(body: JsonObject): Base<Any> = api.shareReportBySms(body)
