/*
 * Wraps the dashboard summaries returned when default dashboards are created.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiCreateDefaultDashboardsResult(val dashboards: List<BiDashboardSummary>)
