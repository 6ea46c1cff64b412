package com.cyterio.inspectionkit.bi.domain

/** Request an export of the dashboard's widgets. */
data class BiRequestDashboardExport(
    val filters: BiDashboardFilters,
    val pageSize: BiExportPageSize,
    val palette: BiPalette,
)
