/*
 * Describes one export of a dashboard: its status and optional failure, queued, started and
 * finished times kept as strings, plus nullable settings, counts, file size and download URL.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardExportView(
    val id: String,
    val dashboardId: String,
    val dashboardName: String,
    val window: BiDateWindow?,
    val pageSize: BiExportPageSize?,
    val palette: BiPalette?,
    val status: BiExportStatus,
    val failure: BiExportFailure?,
    val queuedAt: String,
    val startedAt: String?,
    val finishedAt: String?,
    val pageCount: Int?,
    val cardCount: Int?,
    val failedCardCount: Int?,
    val fileSize: Long?,
    val downloadUrl: String?,
)
