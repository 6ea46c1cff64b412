/*
 * Suspends on the API call for one order's report view summary and returns its response field.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ViewSummary
import com.cyterio.inspectionkit.network.ApiService

internal suspend fun fetchReportViewSummary(
    apiService: ApiService,
    orderId: String
): ViewSummary = apiService.getReportViewSummary(orderId).response
