/*
 * Private wrapper that fetches the report view summary for an order number via the API.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.network.Base

private suspend fun TaskDetailViewModel.requestReportViewSummary(orderNo: String): Base<ViewSummary> = api.getReportViewSummary(orderNo)
