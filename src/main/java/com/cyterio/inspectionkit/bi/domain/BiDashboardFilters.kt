/*
 * Holds one optional date range that defaults to null, so a no-argument instance carries no range.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardFilters(val dateRange: BiTimeRange? = null)
